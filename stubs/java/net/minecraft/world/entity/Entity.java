package net.minecraft.world.entity;

/** Stand-in for the game's entity: only what riding needs. */
public class Entity {
	private Entity vehicle;

	public Entity getVehicle() {
		return this.vehicle;
	}

	public void startRiding(Entity vehicle) {
		// Always mounts; the game's checks can refuse.
		this.vehicle = vehicle;
	}
}
