/*
 * Runs a single-threaded TCP test server that reads one request per connection, takes an interface
 * code from fixed character positions, and writes back a reply built from the output format looked
 * up for that code. start binds the port once, then loops forever, accepting connections and
 * handing each one to process. The socket is closed in finally whether or not process throws, and
 * a failed connection is logged without stopping the loop. main takes the port from the first
 * argument, or uses 8888 when there is none.
 */
package com.neusoft.common.trans;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 * Socket测试服务器
 */


public class TestSocketServer {
    private TestSocketServer() {
    }

    public static void start(int port) {
        ServerSocket serverSocket = null;
        try {
            serverSocket = new ServerSocket(port);
            log("已经启动Socket, 端口号" + port);
        }
        catch (Exception e) {
            log("Socket Server 初始化失败! " + e.getMessage());
            e.printStackTrace();
            // If the bind fails the JVM exits, so the accept loop never runs with a null
            // serverSocket.
            System.exit(0);
        }
        while(true) {
            try {
                log("Socket wait for a connection!");
                Socket socket = serverSocket.accept();
                try {
                    process(socket);
                }
                finally {
                    socket.close();
                }
            }
            catch (Exception e) {
                log("Socket 处理失败! " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private static void process(Socket socket) throws Exception {
        InputStream inputStream = socket.getInputStream();
        OutputStream outputStream = socket.getOutputStream();

        byte[] bytes = new byte[2000];
        // Only one read is made into the 2000-byte buffer, and the unused bytes stay zero; trim()
        // below strips them because it removes every character at or below a space.
        inputStream.read(bytes);
        String inStr = new String(bytes).trim();

        log("收到的字符串信息:");
        log("\t" + inStr);

        // 接口编码位于报文第22至27位
        String infCode = inStr.substring(22, 27);
        // substring(22, 27) returns the five characters at indices 22 through 26. A trimmed
        // request shorter than 27 characters throws here, and start logs that failure for this
        // connection.
        log("获得的接口编码为: " + infCode);

        Properties properties = new Properties();
        // The only input given to the output format is OperateType, set to the interface code.
        properties.setProperty("OperateType", infCode);
        String outStr = FormatFieldMaint.getSocketOutFormat(infCode).
            format(properties);

        log("返回的串信息:");
        log("\t" + outStr);

        // getBytes uses the platform default charset, the same one used to decode the request
        // above.
        outputStream.write(outStr.getBytes());

        inputStream.close();
        outputStream.close();
    }

    private static void log(String info) {
        System.out.println(info);
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            TestSocketServer.start(8888);
        }
        else {
            int port = Integer.parseInt(args[0]);
            TestSocketServer.start(port);
        }
    }
}
