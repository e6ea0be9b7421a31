// Stand-in for the storage-control server's client API (that server commands other machines and cannot be had here).
package com.syrerio.sanmgmt.middleware.data;

import com.ibm.tpc.common.api.TPCRemoteException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Binds to a service of the storage-control server. The server speaks one request a line, fields
 * separated by tabs: "LOGIN user password" answered by "OK" or "DENIED", then
 * "CALL service method" answered by "RESULT value", "NOTAUTHORIZED message" or "ERROR message".
 * Each call of the bound service logs in on a connection of its own.
 */
public class ServiceRegistry
{
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * A proxy of the service, or null when the server refuses the login. When the server cannot
     * be reached the proxy is still returned, and each of its calls throws TPCRemoteException.
     */
    public static Object bind(String host, int port, String serviceName, Class<?> serviceInterface, SecurityContext context)
    {
        UserSecurityContext user = (UserSecurityContext) context;
        try (Session session = new Session(host, port))
        {
            if (!session.login(user))
            {
                return null;
            }
        }
        catch (IOException e)
        {
            // not reachable now: every call will say so
        }
        InvocationHandler handler = (proxy, method, args) -> call(host, port, serviceName, user, method, proxy, args);
        return Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[] { serviceInterface }, handler);
    }

    private static Object call(String host, int port, String serviceName, UserSecurityContext user, Method method, Object proxy, Object[] args)
        throws Exception
    {
        if (method.getDeclaringClass() == Object.class)
        {
            switch (method.getName())
            {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                default: return serviceName + "@" + host + ":" + port;
            }
        }
        String reply;
        try (Session session = new Session(host, port))
        {
            if (!session.login(user))
            {
                throw new NotAuthorizedException("The storage-control server refused the login of " + user.getUserid() + ".");
            }
            reply = session.request("CALL\t" + serviceName + "\t" + method.getName());
        }
        catch (IOException e)
        {
            throw new TPCRemoteException("Cannot reach the storage-control server at " + host + ":" + port + ": " + e.getMessage());
        }
        String[] fields = reply.split("\t", 2);
        String value = fields.length > 1 ? fields[1] : "";
        switch (fields[0])
        {
            case "RESULT": return method.getReturnType().getConstructor(String.class).newInstance(value);
            case "NOTAUTHORIZED": throw new NotAuthorizedException(value);
            default: throw new TPCRemoteException(value);
        }
    }

    private static class Session implements AutoCloseable
    {
        private final Socket socket = new Socket();
        private final BufferedReader in;
        private final PrintWriter out;

        Session(String host, int port) throws IOException
        {
            try
            {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                socket.setSoTimeout(READ_TIMEOUT);
            }
            catch (IOException e)
            {
                socket.close();
                throw e;
            }
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        }

        boolean login(UserSecurityContext user) throws IOException
        {
            return "OK".equals(request("LOGIN\t" + user.getUserid() + "\t" + user.getPassword()));
        }

        String request(String line) throws IOException
        {
            out.println(line);
            String reply = in.readLine();
            if (reply == null)
            {
                throw new IOException("the server closed the connection");
            }
            return reply;
        }

        public void close() throws IOException
        {
            socket.close();
        }
    }
}
