/*
 * Keeps Mixin's global properties in a HashMap keyed by name; keys with the same name are equal
 * records.
 */
package net.fabricmc.loader.impl.launch;

import java.util.Map;
import java.util.HashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Stand-in for Fabric Loader's global properties for Mixin: a map in memory. */
public final class StandInGlobalPropertyService implements IGlobalPropertyService {
	private final Map<String, Object> properties = new HashMap<>();

	private record Key(String name) implements IPropertyKey {
	}

	@Override
	public IPropertyKey resolveKey(String name) {
		return new Key(name);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key) {
		return (T) this.properties.get(((Key) key).name());
	}

	@Override
	public void setProperty(IPropertyKey key, Object value) {
		this.properties.put(((Key) key).name(), value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key, T defaultValue) {
		return (T) this.properties.getOrDefault(((Key) key).name(), defaultValue);
	}

	@Override
	public String getPropertyString(IPropertyKey key, String defaultValue) {
		Object value = this.properties.get(((Key) key).name());
		return value != null ? value.toString() : defaultValue;
	}
}
