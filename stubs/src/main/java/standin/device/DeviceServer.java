// Stand-in for the storage-control server (a server that commands other machines, which cannot be
// had here): a plain process that takes logins and answers the calls the plug-in and host make.
package standin.device;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

/**
 * Usage: DeviceServer serverName port credentialsFile. It accepts the user rcs.dbuser with the
 * password whose encoding is rcs.dbpassword (the management server's Base64 encoding), and
 * answers the protocol of ServiceRegistry: LOGIN, then CALL DiskManagerService getAPIVersion.
 */
public class DeviceServer
{
    static final String API_VERSION = "1.0 stand-in";

    private final String serverName;
    private final String user;
    private final String encodedPassword;

    DeviceServer(String serverName, String user, String encodedPassword)
    {
        this.serverName = serverName;
        this.user = user;
        this.encodedPassword = encodedPassword;
    }

    public static void main(String[] args) throws IOException
    {
        Properties credentials = new Properties();
        try (InputStream in = new FileInputStream(args[2]))
        {
            credentials.load(in);
        }
        DeviceServer server = new DeviceServer(args[0], credentials.getProperty("rcs.dbuser"), credentials.getProperty("rcs.dbpassword"));
        try (ServerSocket listener = new ServerSocket(Integer.parseInt(args[1])))
        {
            System.out.println(server.serverName + " listening on port " + listener.getLocalPort());
            while (true)
            {
                Socket client = listener.accept();
                new Thread(() -> server.serve(client)).start();
            }
        }
    }

    private void serve(Socket client)
    {
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8))
        {
            boolean loggedIn = false;
            String line;
            while ((line = in.readLine()) != null)
            {
                String[] fields = line.split("\t", -1);
                if ("LOGIN".equals(fields[0]) && fields.length == 3)
                {
                    loggedIn = accepts(fields[1], fields[2]);
                    System.out.println(serverName + ": login of " + fields[1] + (loggedIn ? " accepted" : " refused"));
                    out.println(loggedIn ? "OK" : "DENIED");
                }
                else if ("CALL".equals(fields[0]) && fields.length == 3)
                {
                    out.println(loggedIn ? call(fields[1], fields[2]) : "NOTAUTHORIZED\tLog in first.");
                }
                else
                {
                    out.println("ERROR\tUnknown request.");
                }
            }
        }
        catch (IOException e)
        {
            System.out.println(serverName + ": connection ended: " + e.getMessage());
        }
    }

    private boolean accepts(String userid, String password)
    {
        return user != null && user.equals(userid)
            && encodedPassword != null && encodedPassword.equals(Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)));
    }

    private String call(String service, String method)
    {
        System.out.println(serverName + ": " + service + "." + method);
        if ("DiskManagerService".equals(service) && "getAPIVersion".equals(method))
        {
            return "RESULT\t" + API_VERSION;
        }
        return "ERROR\tNo method " + method + " in service " + service + ".";
    }
}
