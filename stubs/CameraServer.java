/*
 * Stand-in for the camera server that drives the pan/tilt device: it moves nothing and answers
 * nothing, it only prints each command that a controller sends. Start: java stubs/CameraServer.java [port]
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CameraServer {

    public static void main(String[] args) throws IOException {

	int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;

	try (ServerSocket server = new ServerSocket(port)) {
	    System.out.println("Camera server stand-in listening on port " + port);

	    /*Um controlador de cada vez*/
	    while (true) {
		try (Socket controller = server.accept()) {
		    System.out.println("controller connected: " + controller.getRemoteSocketAddress());
		    BufferedReader in = new BufferedReader(
			new InputStreamReader(controller.getInputStream(), StandardCharsets.UTF_8));
		    String line;
		    while ((line = in.readLine()) != null) {
			System.out.println("command: \"" + line + "\"");
			if (line.equals("bye")) break;
		    }
		    System.out.println(line == null ? "controller closed the connection" : "controller said bye");
		} catch (IOException e) {
		    System.out.println("controller lost: " + e.getMessage());
		}
	    }
	}
    }
}
