/*
 * Applet that drives a pan/tilt camera over a SocketIO link to port 8086 on its code-base host.
 * init connects, lays out eight direction buttons, two speed buttons and a status label, then
 * sends a single-space greeting. Button presses go through EventButton listeners, which share the
 * connection and the vel speed flag: direction buttons send a command word, and the speed buttons
 * change vel, which decides whether a "1" is appended. destroy sends "bye" and then closes the
 * socket.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;

public class pantilt1 extends Applet {

    /*Buttons label*/
    static String[] stringButtons = {"CE", "ParaCima",
                                     "CD", "Esquerda",
				                     "Direita", "BE",
				                     "ParaBaixo", "BD",
				                     "Mov.Rap.", "Mov.Lento"};

    static String[] initSetup = {"5", "5", "0", "0"};


    /*Painéis de controlo*/
    Panel controlPanel, centerPanel;

    /*Os botões de controlo*/
    Button[] controlButtons = new Button[10];

    /*Label de controlo*/
    Label controlLabel;

    /*Link do servidor da câmara*/
    URL server;

    /*Ligação ao servidor*/
    SocketIO connection;

    /*Velocidade de movimentação da pan/tilt*/
    int vel = 0;

    boolean inUse = false;

    /**
     * The status label exists before connecting so the catch blocks can report into it; after a
     * failure connection remains null and the buttons are still created.
     */
    public void init() {

	/*Status de conexção de controlo*/
	controlLabel = new Label("Connecting to server...");
 
	/*Liga ao server da câmara*/
	try {
	
	    connection = new SocketIO(getCodeBase().getHost(),8086);
	    controlLabel.setText("Server connected.");
	    
	} catch (UnknownHostException ue) {

	    System.err.println("Error in URL of camera server.");
	    controlLabel.setText("Error in URL of camera server.");
	    inUse = true;

	} catch (IOException ioe) {

	    System.err.println("Error connecting camera server.");
	    controlLabel.setText("Error connecting camera server.");
	    inUse = true;

	}

	/*Painéis de controlo*/
	controlPanel = new Panel(new GridLayout(5, 3));
	
	/*Criar botões*/
	for (int i = 0; i < 8; i++) {
	    // Each button's listener keeps the button's index, which selects its case in EventButton,
	    // so stringButtons and the switch must stay in the same order.
	    controlButtons[i] = new Button(stringButtons[i]);
	    controlButtons[i].addActionListener(new EventButton(i));
	}

	/*Controlo velocidade movimentação*/
	controlButtons[8] = new Button(stringButtons[8]);
   	controlButtons[8].addActionListener(new EventButton(8));
	controlButtons[9] = new Button(stringButtons[9]);
	controlButtons[9].addActionListener(new EventButton(9));
	
	/*Coloca os botões no layout*/
	controlPanel.add(controlButtons[0]);
	controlPanel.add(controlButtons[1]);
	controlPanel.add(controlButtons[2]);
	controlPanel.add(controlButtons[3]);
	// The 5x3 grid is filled row by row with fifteen components; this empty label keeps the centre
	// cell blank so Esquerda and Direita stay on either side of it.
	controlPanel.add(new Label(""));
	controlPanel.add(controlButtons[4]);
	controlPanel.add(controlButtons[5]);
	controlPanel.add(controlButtons[6]);
	controlPanel.add(controlButtons[7]);
	controlPanel.add(new Label(""));
	controlPanel.add(new Label("     By Rui"));
	controlPanel.add(new Label("& Pedro"));
	controlPanel.add(new Label("M & S"));
	controlPanel.add(controlButtons[8]);
	controlPanel.add(controlButtons[9]);
	
	/*Cria painel para mostrar os botões*/
	centerPanel = new Panel(new GridLayout(1,1));
	centerPanel.add(controlPanel);

	setLayout(new BorderLayout());
	add(centerPanel,"Center");
	add(controlLabel,"South");
	
	/*Manda string iniciais*/
	try {
	
	    // The greeting is skipped when connecting failed, and a send failure is shown as the
	    // server being in use.
	    if (connection != null) {
		connection.send(" ");
	    }
	    
	} catch (IOException ie) {
	    
	    System.err.println("Error : Server in use.");
	    controlLabel.setText("Error : Server in use.");
	    inUse = true;
	    
	}

    }

    public void destroy() {

       
	// Returning early avoids sending on a link that was never opened.
	if (connection == null) return;
	try {
	    try {
		// close runs in finally whether or not "bye" was sent, and an IOException from either call
		// reaches the handler below.
		connection.send("bye"); 
	    } finally {
		connection.close();
	    }
	
	} catch (IOException e) {
	
	    System.err.println("Error closing connection with camera server.");
	    controlLabel.setText("Error closing connection.");
	
	}
	

    }

    class EventButton implements ActionListener {

	/**
	 * Button slot, 0 to 9, fixed at construction.
	 */
	int index;
	
	EventButton (int i) {
	    index = i;
	}

	public void actionPerformed(ActionEvent e) {
	    // Left empty for the speed buttons, so their press sends only the suffix.
	    String out ="";

	    /*Dependendo do botão que é pressionado criar string*/
	    switch(index) {
	    case 0:
		out = "upleft"; break;
	    case 1: 
		out = "up"; break;
	    case 2:
		out = "upright"; break;
	    case 3:
		out = "left"; break;
	    case 4:
		out = "right"; break;
	    case 5:
		out = "downleft"; break;
	    case 6:
		out = "down"; break;
	    case 7:
		out = "downright"; break;
	    case 8:
		vel = 0; break;
	    case 9:
		vel = 1; break;
	    }

	    String out_vel="";

	    // Example: after Mov.Lento (index 9) sets vel to 1, ParaBaixo sends "down1"; after
	    // Mov.Rap. (index 8) sets it to 0, the same button sends "down". The speed press itself
	    // sends "1" or an empty string.
	    if (vel == 1) {
		out_vel="1";
	    }

	    /*Manda valor para a ligação do servidor*/
	    try {
		// The broad catch also covers a NullPointerException when there is no connection, which is
		// reported with the same in-use message.
		connection.send(out + out_vel);
	    } catch (Exception ex) {
		controlLabel.setText("Error: Server in use.");
		inUse = true;
		ex.printStackTrace();
	    }
	    
	}

    }
}
