package com.belnotec.modernprincesslite;

import org.junit.Test;

/** Starts the app under Robolectric, past the splash, and prints where the picture of its screen is. */
public class Launcher extends GameTest {
	@Test
	public void launch() throws Exception {
		start();
		System.out.println("Screen: " + screenshot(System.getProperty("screen", "screen")));
	}
}
