package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for Mojang's authlib profile: a player's id and name. */
public record GameProfile(UUID id, String name) {
}
