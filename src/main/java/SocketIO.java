import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Connection to the camera server: each command goes out as one text line.
 */
public class SocketIO {

    /*Socket ligado ao servidor da câmara*/
    Socket socket;

    /*Saída do socket*/
    OutputStream out;

    public SocketIO(String host, int port) throws UnknownHostException, IOException {

	socket = new Socket(host, port);
	out = socket.getOutputStream();

    }

    public void send(String command) throws IOException {

	/*Uma linha por comando*/
	out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
	out.flush();

    }

    public void close() throws IOException {

	socket.close();

    }
}
