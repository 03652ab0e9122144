/*
 * Drives the plug-in end to end: each test types lines as players or the console, then checks the
 * printed replies, the warps, owners and balances held by console.essentials, and the files in the
 * data folder. A fresh temporary folder backs each test, and calling start again over that folder
 * acts as a server restart that reloads whatever the files hold.
 */
package me.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.earth2me.essentials.api.IWarps;

import console.Console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Location;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WCCustomSetWarpTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Console console;
	private File data;

	@Before
	public void start() throws Exception {
		console = new Console(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
		// The folder where the server keeps the plug-in's files, so tests can read and overwrite
		// them between restarts.
		data = new File(folder.getRoot(), "plugins/WCCustomSetWarp");
	}

	private String type(String... lines) {
		output.reset();
		for (String line : lines) {
			console.handle(line);
		}
		// Each section sign and the one code character after it are cut, so "§bWarps" comes back
		// as "Warps" and assertions see plain text.
		return output.toString(StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
	}

	private IWarps warps() {
		return console.essentials.getWarps();
	}

	private BigDecimal money(String name) {
		return console.essentials.getUser(name).getMoney();
	}

	private void write(String name, String text) throws Exception {
		Files.writeString(new File(data, name).toPath(), text);
	}

	@Test
	public void loadWritesMissingFilesAndKeepsEditedOnes() throws Exception {
		// The expected config.yml is read from the source tree, relative to the working directory,
		// and must have been copied unchanged.
		assertEquals(Files.readString(new File("src/main/resources/config.yml").toPath()), Files.readString(new File(data, "config.yml").toPath()));
		// length() is 0 for a missing file, so this also checks that each message file was
		// created.
		for (String name : new String[] {"setwarpstart", "setwarplocation", "setwarpname", "setwarpavail", "setwarptaken", "setwarpnomoney", "setwarpfinal", "setwarpaborted", "alreadywaiting"}) {
			assertTrue(name, new File(data, name + ".msg").length() > 0);
		}
		assertTrue(new File(data, "blockedwarpnames.list").exists());
		// The edit must survive start(); "&b" becomes a colour code that type strips, and {amount}
		// shows the 250 cost as "$250.0".
		write("setwarpstart.msg", "&bWarps cost {amount} here.");
		start();
		assertEquals("[alice] Warps cost $250.0 here.\n", type("join alice 500", "alice /buywarp"));
	}

	@Test
	public void buyWarpThroughTheChatDialog() throws Exception {
		assertTrue(type("join alice 500", "alice /buywarp").contains("[alice] A warp of your own costs $250.0."));
		assertEquals("[alice] Stand where the warp goes and answer yes.\n", type("alice yes"));
		// Saved at the location step, before she is moved away, so assertSame below proves the
		// warp keeps this spot and not where she stands when she pays.
		Location stood = console.players.get("alice").getLocation();
		assertTrue(type("alice yes").contains("Type the name of your warp"));
		console.players.get("alice").teleport(new Location("world", 100, 70, 100));
		assertTrue(type("alice shop").contains("The name shop is free: answer yes to buy it for $250.0."));
		// hello reaches public chat only after the dialog has ended, which the endsWith check
		// proves.
		String done = type("alice yes", "alice hello");
		assertTrue(done, done.startsWith("[alice] You bought the warp shop for $250.0."));
		assertTrue(done, done.endsWith("<alice> hello\n"));
		assertSame(stood, warps().getWarp("shop"));
		assertEquals(console.players.get("alice").getUniqueId(), warps().getLastOwner("shop"));
		// 500 at join minus the 250 cost.
		assertEquals(0, money("alice").compareTo(new BigDecimal(250)));
	}

	@Test
	public void dialogEndsOnAnyOtherAnswerAndOnNamesThatCannotBeBought() throws Exception {
		// bob is an operator, so he may block names; his shop and the blocked spawn are what
		// alice's names collide with.
		type("join alice 500", "join bob 500 op", "bob /buywarp now shop", "bob /blockwarp spawn");
		// The three runs stop at different steps: no at the first question, here at the location
		// step, later at the confirmation.
		assertTrue(type("alice /buywarp", "alice no").contains("Buying a warp was cancelled."));
		assertTrue(type("alice /buywarp", "alice yes", "alice here").contains("Buying a warp was cancelled."));
		assertTrue(type("alice /buywarp", "alice yes", "alice yes", "alice mall", "alice later").contains("Buying a warp was cancelled."));
		// Shop and SPAWN differ from bob's shop and the blocked spawn only in case, and 42 is a
		// number; all three get the taken message.
		for (String name : new String[] {"Shop", "SPAWN", "42"}) {
			String said = type("alice /buywarp", "alice yes", "alice yes", "alice " + name, "alice hello");
			assertTrue(said, said.contains("The warp name " + name + " is taken.") && said.endsWith("<alice> hello\n"));
		}
		assertEquals(0, money("alice").compareTo(new BigDecimal(500)));
		assertEquals(1, warps().getList().size());
	}

	@Test
	public void dialogRefusesTheConsoleAWaitingPlayerAndThePoor() {
		assertEquals("[console] A player needs to issue this command.\n", type("console /buywarp"));
		// The second /buywarp comes while the first dialog still waits for an answer.
		assertTrue(type("join alice 500", "alice /buywarp", "alice /buywarp").endsWith("You are already buying a warp: answer the question in chat.\n"));
		// bob has 10 of the 250 needed; his hello being broadcast shows the refusal also ended the
		// dialog.
		String poor = type("join bob 10", "bob /buywarp", "bob yes", "bob hello");
		assertTrue(poor, poor.contains("[bob] You need $250.0 to buy a warp.") && poor.endsWith("<bob> hello\n"));
	}

	@Test
	public void dialogOlderThanCleartimerIsDropped() throws Exception {
		// Only cleartimer is written; the other settings fall back to the defaults in the bundled
		// config.yml.
		write("config.yml", "cleartimer: 0\n");
		start();
		type("join alice 500", "alice /buywarp");
		// Lets time pass beyond the zero limit, so the next /buywarp starts afresh instead of
		// being refused.
		Thread.sleep(5);
		assertTrue(type("alice /buywarp").contains("A warp of your own costs"));
	}

	@Test
	public void buyNowAtOnceWhereThePlayerStands() throws Exception {
		assertTrue(type("join alice 500", "alice /buywarp now shop").contains("You bought the warp shop for $250.0."));
		assertSame(console.players.get("alice").getLocation(), warps().getWarp("shop"));
		assertEquals(0, money("alice").compareTo(new BigDecimal(250)));
		assertTrue(type("alice /buywarp now SHOP").contains("The warp name SHOP is taken."));
		assertTrue(type("join bob 10", "bob /buywarp now mall").contains("You need $250.0 to buy a warp."));
		// carol holds the discount permission and is charged 200, all she has, so her balance ends
		// at zero.
		assertTrue(type("join carol 200 wccustomsetwarp.discount", "carol /buywarp now mall").contains("for $200.0."));
		assertEquals(0, money("carol").signum());
		assertEquals(2, warps().getList().size());
	}

	@Test
	public void blockUnblockAndListSurviveARestart() throws Exception {
		assertTrue(type("console /blockwarp Spawn").contains("Successfully blocked the warp name Spawn."));
		// Names are compared without case: Spawn already covers spawn.
		assertTrue(type("console /blockwarp spawn").contains("The warp spawn was already blocked."));
		type("console /blockwarp mall");
		start();
		// After the restart the names are read back in the order blocked, with Spawn stored as
		// spawn.
		assertEquals("[console] spawn, mall\n", type("console /seeblockedwarps"));
		assertTrue(type("console /unblockwarp SPAWN").contains("Successfully unblocked the warp name SPAWN."));
		assertTrue(type("console /unblockwarp spawn").contains("The warp spawn was not blocked."));
		assertEquals("mall\n", Files.readString(new File(data, "blockedwarpnames.list").toPath()));
	}

	@Test
	public void versionComesFromPluginYml() {
		assertEquals("[console] WCCustomSetWarp version: 1.0\n", type("console /wccustomsetwarp"));
	}

	@Test
	public void setWarpOwnerGivesAnExistingWarpAway() throws Exception {
		type("join alice 500", "join bob 0", "alice /buywarp now shop");
		assertTrue(type("console /setwarpowner shop bob").contains("The warp shop is now owned by bob"));
		assertEquals(console.players.get("bob").getUniqueId(), warps().getLastOwner("shop"));
		assertTrue(type("console /setwarpowner mall bob").contains("Warp not found!"));
		assertTrue(type("console /setwarpowner shop zed").contains("Player not found!"));
	}

	@Test
	public void checkWarpOwnerNamesTheOwner() {
		type("join alice 500", "alice /buywarp now shop");
		assertTrue(type("alice /checkwarpowner shop").contains("The warp shop is owned by alice"));
		assertTrue(type("alice /checkwarpowner mall").contains("Warp not found!"));
	}

	@Test
	public void myWarpsListsOwnOrAnotherPlayersWarps() {
		type("join alice 1000", "alice /buywarp now shop", "alice /buywarp now mall", "join bob 0", "join carol 0 wccustomsetwarp.otherswarps");
		// The list comes out sorted, mall before shop, though shop was bought first.
		assertTrue(type("alice /mywarps").contains("Warps owned: mall, shop"));
		assertTrue(type("bob /mywarps alice").contains("No owned warps found!"));
		assertTrue(type("carol /mywarps alice").contains("Warps owned: mall, shop"));
		assertTrue(type("console /mywarps").contains("Console users need to specify owner to look up"));
	}

	@Test
	public void reloadReadsConfigAgain() throws Exception {
		write("config.yml", "setwarpcost: 300\n");
		assertTrue(type("console /wccustomsetwarpreload").contains("Reloaded CustomSetWarp config!"));
		assertTrue(type("join alice 500", "alice /buywarp").contains("costs $300.0."));
	}

	@Test
	public void tabCompletesWarpNamesInAnyCase() {
		type("join alice 1000", "alice /buywarp now Shop", "alice /buywarp now shelter", "alice /buywarp now mall");
		// The trailing tab asks Console for completions: sH matches shelter and Shop regardless of
		// case, but not mall.
		assertEquals("shelter, Shop\n", type("alice /checkwarpowner sH\t"));
		assertEquals("mall\n", type("console /setwarpowner M\t"));
	}

	@Test
	public void operatorCommandsAreRefusedAndWrongArgumentsShowUsage() {
		assertTrue(type("join alice 500", "alice /blockwarp spawn").contains("You do not have permission to use this command!"));
		assertFalse(type("console /seeblockedwarps").contains("spawn"));
		// Without arguments the usage from plugin.yml is shown, with <command> replaced by the
		// typed label.
		assertEquals("[console] /blockwarp NAME\n", type("console /blockwarp"));
	}
}
