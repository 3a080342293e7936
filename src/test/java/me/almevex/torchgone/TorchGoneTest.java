/*
 * Drives the TorchGone plugin through the stub Server by feeding it scripted console lines, then
 * compares everything printed to standard output with the expected text. Each test starts from a
 * new temporary plugins folder and a new Server with two players already joined. Tests that change
 * settings write config.yml and then reload.
 */
package me.almevex.torchgone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.*;

import static org.junit.Assert.assertEquals;

public class TorchGoneTest {

    /**
     * Captures System.out, where the stub blocks and players print; run clears it before each
     * batch of lines.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private File plugins;
    private Server server;

    @Before
    public void start() throws Exception {
        System.setOut(new PrintStream(out));
        plugins = Files.createTempDirectory("plugins").toFile();
        server = new Server(plugins);
        // The tests expect rosa's TorchGone.place.3 to give her 3-minute torches, while ivo gets 5
        // minutes.
        run("join ivo world", "join rosa world TorchGone.admin TorchGone.place.3");
    }

    private String run(String... lines) throws Exception {
        out.reset();
        for(String line : lines) server.run(line);
        return out.toString();
    }

    /**
     * Files.write creates no directories, so the TorchGone folder must already exist when this is
     * called.
     */
    private void config(String yaml) throws Exception {
        Files.write(new File(plugins, "TorchGone/config.yml").toPath(), yaml.getBytes());
    }

    @Test
    public void reloadNeedsAdmin() throws Exception {
        config("Reload_message: Done");
        // ivo has no TorchGone.admin and gets no output at all, while rosa's reply already uses
        // the Reload_message written just before.
        assertEquals("", run("ivo /tgreload"));
        assertEquals("rosa chat: Done\n", run("rosa /tgreload"));
    }

    @Test
    public void placedTorchBurnsOut() throws Exception {
        assertEquals("block 1 1 1: TORCH\nivo ACTION_BAR: Torch: 5 minutes\n", run("ivo place 1 1 1 TORCH"));
        assertEquals("block 2 2 2: WALL_TORCH\nrosa ACTION_BAR: Torch: 3 minutes\n", run("rosa place 2 2 2 WALL_TORCH"));
        // Neither the STONE block nor mia's torch in world nether prints a timer message.
        assertEquals("block 3 3 3: STONE\nblock 4 4 4: TORCH\n", run("ivo place 3 3 3 STONE", "join mia nether", "mia place 4 4 4 TORCH"));
        // 3601 ticks pass 3 minutes at 20 ticks a second (3600), so only rosa's torch goes out;
        // ivo's 5-minute torch needs 6000.
        assertEquals("block 2 2 2: AIR\n", run("tick 3601"));
        config("Enable_drop: true");
        // With Enable_drop true, 3601 + 2400 = 6001 ticks take ivo's torch past 6000, so it drops
        // before turning to AIR.
        assertEquals("rosa chat: TorchGone reloaded\nblock 1 1 1 drops TORCH\nblock 1 1 1: AIR\n", run("rosa /tgreload", "tick 2400"));
    }

    @Test
    public void clickTellsSecondsLeft() throws Exception {
        // set changes the block with no place event, so 1 1 1 has no timer; 200 ticks are 10
        // seconds, leaving the placed torch 300 - 10 = 290.
        run("ivo set 1 1 1 TORCH", "ivo place 2 2 2 TORCH", "tick 200");
        assertEquals("ivo ACTION_BAR: Torch: no timer\nivo ACTION_BAR: Torch: 290 seconds left\n", run("ivo click 1 1 1", "ivo click 3 3 3", "ivo click 2 2 2"));
    }

    @Test
    public void movingNearTorchGivesItTimer() throws Exception {
        // ivo moves to 1 0 0, which is 9 blocks from the set torch at 10 0 0.
        run("ivo place 0 0 0 TORCH", "ivo set 10 0 0 TORCH", "ivo move 1 0 0", "tick 20");
        // The test expects the newly timed torch to report the full 300 seconds even after 20
        // ticks.
        assertEquals("ivo ACTION_BAR: Torch: 300 seconds left\n", run("ivo click 10 0 0"));
    }

    @Test
    public void placeMessageWaitsUnlessQuit() throws Exception {
        run("ivo place 1 1 1 TORCH");
        // A second placement right after the first shows no action-bar message.
        assertEquals("block 2 2 2: TORCH\n", run("ivo place 2 2 2 TORCH"));
        run("tick 6001");
        // After 6001 ticks the message shows again.
        assertEquals("block 3 3 3: TORCH\nivo ACTION_BAR: Torch: 5 minutes\n", run("ivo place 3 3 3 TORCH"));
        // Quitting and joining again makes the message show at once.
        assertEquals("block 4 4 4: TORCH\nivo ACTION_BAR: Torch: 5 minutes\n", run("ivo quit", "join ivo world", "ivo place 4 4 4 TORCH"));
    }
}
