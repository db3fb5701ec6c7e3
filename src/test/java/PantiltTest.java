/*
 * Tests the pan/tilt applets without a browser, with the test class acting as both the applet host
 * and the camera server. Each test binds a loopback listener on port 8086, then open sets the
 * stub, runs init and accepts the applet's connection. Buttons are pressed by calling their
 * listeners directly, and each command is read back as one line. JUnit makes a new instance per
 * test, so the fields start empty each time.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the applets as their host does, with this test playing the camera server on port 8086.
 */
class PantiltTest {

    /**
     * The listener, the one accepted connection from the applet, and a line reader over that
     * connection's input.
     */
    ServerSocket camera;
    Socket link;
    BufferedReader lines;

    /*A parte do host: o applet vem de http://localhost/*/
    static class Host implements AppletStub {
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return getCodeBase(); }
	public URL getCodeBase() {
	    try {
		return new URL("http://localhost/");
	    } catch (MalformedURLException e) {
		throw new IllegalStateException(e);
	    }
	}
	/**
	 * No applet parameters: every name gives null.
	 */
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) { }
    }

    @BeforeEach
    void listen() throws IOException {
	camera = new ServerSocket();
	// Reuse must be set before bind so the next test can bind 8086 again while the previous socket
	// lingers.
	camera.setReuseAddress(true);
	camera.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8086));
	// A test whose applet never connects fails in accept after five seconds rather than hanging.
	camera.setSoTimeout(5000);
    }

    @AfterEach
    void stop() throws IOException {
	camera.close();
	// link stays null when a test never calls open, as in noCameraShowsConnectError.
	if (link != null) link.close();
    }

    /*Inicia o applet como o host e aceita a ligação na câmara*/
    <A extends Applet> A open(A applet) throws IOException {
	// The stub goes in before init, which may read the code base.
	applet.setStub(new Host());
	applet.init();
	link = camera.accept();
	link.setSoTimeout(5000);
	lines = new BufferedReader(new InputStreamReader(link.getInputStream(), "UTF-8"));
	return applet;
    }

    static void press(Button button) {
	// Calling the listener skips the AWT event queue, so the command is written before the test
	// reads it.
	button.getActionListeners()[0].actionPerformed(
	    new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    @Test
    void pantiltOpens() throws IOException {
	pantilt applet = open(new pantilt());
	assertEquals("Server connected.", applet.controlLabel.getText());
	assertEquals(" ", lines.readLine());
	applet.destroy();
    }

    @Test
    void pantilt1Opens() throws IOException {
	pantilt1 applet = open(new pantilt1());
	assertEquals("Server connected.", applet.controlLabel.getText());
	assertEquals(" ", lines.readLine());
	applet.destroy();
    }

    @Test
    void directionsSendTheirCommands() throws IOException {
	pantilt applet = open(new pantilt());
	lines.readLine();
	String[] commands = {"upleft", "up", "upright", "left", "right", "downleft", "down", "downright"};
	for (int i = 0; i < 8; i++) {
	    press(applet.controlButtons[i]);
	    assertEquals(commands[i], lines.readLine(), applet.controlButtons[i].getLabel());
	}
	applet.destroy();
    }

    @Test
    void speedAddsSuffix() throws IOException {
	pantilt applet = open(new pantilt());
	lines.readLine();
	// Button 9 sends "1" and adds that suffix to directions ("up1"); button 8 sends an empty line
	// and removes it.
	press(applet.controlButtons[9]);
	assertEquals("1", lines.readLine());
	press(applet.controlButtons[1]);
	assertEquals("up1", lines.readLine());
	press(applet.controlButtons[8]);
	assertEquals("", lines.readLine());
	press(applet.controlButtons[1]);
	assertEquals("up", lines.readLine());
	applet.destroy();
    }

    @Test
    void destroySendsByeAndCloses() throws IOException {
	pantilt applet = open(new pantilt());
	lines.readLine();
	applet.destroy();
	assertEquals("bye", lines.readLine());
	// readLine returns null at end of stream, so the applet closed its socket after "bye".
	assertNull(lines.readLine());
    }

    @Test
    void noCameraShowsConnectError() throws IOException {
	// Nothing listens now, so init's connection attempt fails.
	camera.close();
	pantilt applet = new pantilt();
	applet.setStub(new Host());
	applet.init();
	assertEquals("Error connecting camera server.", applet.controlLabel.getText());
	/*Sem ligação, sair não falha*/
	applet.destroy();
	pantilt1 applet1 = new pantilt1();
	applet1.setStub(new Host());
	applet1.init();
	assertEquals("Error connecting camera server.", applet1.controlLabel.getText());
	applet1.destroy();
    }

    @Test
    void droppedCameraShowsServerInUse() throws Exception {
	pantilt applet = open(new pantilt());
	lines.readLine();
	link.close();
	// Writes after the peer closes may still succeed for a while, so this presses up to 20 times,
	// 50 ms apart, about one second.
	for (int i = 0; i < 20 && !applet.inUse; i++) {
	    press(applet.controlButtons[1]);
	    Thread.sleep(50);
	}
	assertEquals("Error: Server in use.", applet.controlLabel.getText());
    }
}
