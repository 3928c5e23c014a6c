// Stand-in for the app's server (the real one can't be had): starts it from the command line.
//     java -cp <build>/classes:$(cat <build>/cp.txt) server.Main [httpPort]
// The websocket takes httpPort + 1. It prints the three URLs for the app's settings and runs
// until it is stopped (Ctrl-C).
package server;

public final class Main {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        final StandInServer server = new StandInServer(port).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("pref_ws_url    = " + server.getWebSocketUrl());
        System.out.println("pref_api_url   = " + server.getApiUrl());
        System.out.println("pref_files_url = " + server.getFilesUrl());
        Thread.currentThread().join();
    }
}
