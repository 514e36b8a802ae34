/*
 * Checks how the mod's start reads its config file. A missing file is written with the defaults,
 * and absent keys keep their defaults. An empty file gives the defaults silently, and a malformed
 * one gives them with one warning.
 */
package com.renretra.wayrest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.*;
import java.nio.file.*;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;

class SettingsTest {
    static final Path FILE = Path.of("config/wayrest.json");

    // Writes the file, or deletes it for null, then loads the mod as the host does.
    static Wayrest.Config load(String json) throws IOException {
        // Deleting first means a null argument leaves no file at all.
        Files.deleteIfExists(FILE);
        if (json != null) {
            Files.writeString(FILE, json);
        }
        // Each call starts the mod again, and the result is read from the static Wayrest.config it
        // leaves.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        return Wayrest.config;
    }

    @Test
    void missingFileIsWrittenAndPresentEmptyOrMalformedOnesAreRead() throws IOException {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));

        assertEquals(10, load(null).regenSeconds);
        // The written file is compared character for character, so a change of key order, indent
        // or any default breaks it.
        assertEquals("{\n  \"regenSeconds\": 10,\n  \"cureEffects\": true,\n  \"campComfort\": true,\n  \"rollUpBags\": true,\n"
            + "  \"campRespawn\": true,\n  \"campRespawnMinutes\": 20\n}", Files.readString(FILE));
        Wayrest.Config read = load("{\"regenSeconds\": 3, \"rollUpBags\": false}");
        assertTrue(read.regenSeconds == 3 && !read.rollUpBags && read.cureEffects && read.campRespawnMinutes == 20);
        assertEquals(10, load("").regenSeconds);
        assertEquals("", err.toString());
        assertEquals(10, load("{\"regenSeconds\": ").regenSeconds);
        assertTrue(err.toString().startsWith("[Wayrest] Could not read config/wayrest.json, using the defaults: "));
        assertEquals(1, err.toString().lines().count());
    }
}
