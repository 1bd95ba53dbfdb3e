package FennoTia;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.UnaryOperator;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class WrappersTest {
  static SshServer sshd;
  @TempDir static Path root;

  @BeforeAll
  static void startSsh() throws IOException {
    sshd = SshServer.setUpDefaultServer();
    sshd.setHost("127.0.0.1");
    sshd.setPort(0);
    sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    sshd.setPasswordAuthenticator((user, password, session) -> user.equals("u") && password.equals("p"));
    sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
    sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
    sshd.setCommandFactory((channel, command) -> new ProcessShellFactory(command, "/bin/sh", "-c", command).createShell(channel));
    sshd.start();
  }

  @AfterAll
  static void stopSsh() throws IOException {
    sshd.stop(true);
  }

  /** A listener that records each call as "name[args]" (byte[] shown as trimmed text). */
  @SuppressWarnings("unchecked")
  static <T> T record(Class<T> type, List<String> calls) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
      List<Object> shown = new ArrayList<>();
      for (Object a : args == null ? new Object[0] : args)
        shown.add(a instanceof byte[] ? new String((byte[]) a, StandardCharsets.UTF_8).trim() : a);
      calls.add(m.getName() + shown);
      return null;
    });
  }

  /** Set Host, Port, User and Password through a wrapper's configuration entry. */
  static void login(UnaryOperator<String> config) {
    config.apply("Host=127.0.0.1");
    config.apply("Port=" + sshd.getPort());
    config.apply("User=u");
    config.apply("Password=p");
  }

  @Test
  void componentSettings() {
    assertEquals("4", new As4Receiver().config("PollingFrequency"));
    SshConnectionRelay relay = new SshConnectionRelay();
    assertEquals("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com",
        relay.config("EncryptionAlgorithms"));
    assertEquals("", relay.config("Timeout=30"));
    assertEquals("30", relay.config("timeout"));
    // SshConfigWrapper's compression list and a name only ConnectionBase knows
    assertEquals("none,zlib", new SshConfigWrapper().config("CompressionAlgorithms"));
    assertEquals("0", new ProtocolClient().config("CharsetMode"));
  }

  @Test
  void unknownSettingIs202() {
    // a wrapper catching JweException and one catching ParseException
    for (Executable call : List.<Executable>of(() -> new ZipArchiveWriter().config("Foo"),
        () -> new DelegatingRowListener().config("Foo"))) {
      RuntimeParseException e = assertThrows(RuntimeParseException.class, call);
      assertEquals(202, e.getCode());
      assertEquals("Unknown config property name \"Foo\".", e.getMessage());
    }
  }

  @Test
  void sftpBrowseAndUpload() throws IOException {
    Files.writeString(root.resolve("a.txt"), "A");
    Files.writeString(root.resolve("b.txt"), "B");
    List<String> calls = new ArrayList<>();
    SftpClientWrapper sftp = new SftpClientWrapper(record(SftpListener.class, calls));
    login(sftp::config);
    sftp.connect();
    sftp.setDirectory("/");
    assertEquals("/", sftp.getCurrentDirectory());
    assertEquals(2, sftp.getCount());
    assertEquals(List.of("a.txt", "b.txt"), List.of(sftp.getEntryName(0), sftp.getEntryName(1)));
    assertEquals(2, calls.size());
    Files.writeString(root.resolve("c.txt"), "old");
    sftp.config("RemoteFile=c.txt");
    sftp.upload(new ByteArrayInputStream("uploaded".getBytes(StandardCharsets.UTF_8)));
    sftp.close();
    assertEquals("uploaded", Files.readString(root.resolve("c.txt")));
    Files.delete(root.resolve("c.txt"));
  }

  @Test
  void sftpConnectWithoutHost() {
    RuntimeParseException e = assertThrows(RuntimeParseException.class, () -> new SftpClientWrapper().connect());
    assertEquals("No host specified.", e.getMessage());
  }

  @Test
  void sshCommand() {
    List<String> calls = new ArrayList<>();
    SshSessionWrapper ssh = new SshSessionWrapper(record(SshSessionEvents.class, calls));
    login(ssh::config);
    ssh.send("echo hi");
    assertEquals(List.of("onData[0, hi]", "onExitStatus[0]"), calls);
    calls.clear();
    ssh.send("printf 'a\\n\\nb\\n'; echo oops 1>&2; exit 2");
    assertEquals(List.of("onData[0, a]", "onData[0, ]", "onData[0, b]", "onData[1, oops]", "onExitStatus[2]"), calls);
    calls.clear();
    ssh.sendRequest(1, "req", "h", "echo hi");
    assertEquals("onRequest[1, req, h]", calls.get(0));

    calls.clear();
    EventForwardingClient client = new EventForwardingClient(record(CommandEventListener.class, calls));
    login(client::config);
    client.runCommand("echo hi");
    assertEquals(List.of("onData[0, hi, 3, stdout]", "onStatus[exit 0]"), calls);
  }

  @Test
  void sshCommandWithInputAndExitStatus() {
    List<String> calls = new ArrayList<>();
    EventForwardingClient client = new EventForwardingClient(record(CommandEventListener.class, calls));
    login(client::config);
    client.runCommandWithArgs(7, "cat; echo oops 1>&2; exit 3", "/", java.util.Base64.getEncoder().encodeToString("in".getBytes()));
    assertEquals(List.of("onData[7, in, 2, stdout]", "onData[7, oops, 5, stderr]", "onStatus[exit 3]"), calls);
  }

  @Test
  void as4Send() throws IOException {
    AtomicReference<String> received = new AtomicReference<>();
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/", ex -> {
      received.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      boolean fault = ex.getRequestURI().getPath().equals("/fault");
      byte[] reply = (fault
          ? "<S:Envelope xmlns:S=\"http://www.w3.org/2003/05/soap-envelope\"><S:Body><S:Fault><S:Reason><S:Text xml:lang=\"en\">Bad message</S:Text></S:Reason></S:Fault></S:Body></S:Envelope>"
          : "<Receipt/>").getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(fault ? 500 : 200, reply.length);
      ex.getResponseBody().write(reply);
      ex.close();
    });
    http.start();
    try {
      String url = "http://127.0.0.1:" + http.getAddress().getPort();
      List<String> calls = new ArrayList<>();
      As4Messaging as4 = new As4Messaging(record(MessagingHandler.class, calls));
      as4.sendMessage(5, "hello", "p1.txt", url + "/as4");
      assertTrue(received.get().contains("<eb:Service>http://docs.oasis-open.org/ebxml-msg/as4/200902/service</eb:Service>"));
      assertTrue(received.get().contains("<Payload id=\"p1.txt\" name=\"p1.txt\">hello</Payload>"));
      assertEquals(List.of("handle4001[200, <Receipt/>]"), calls);

      calls.clear();
      as4.config("URL=" + url + "/fault");
      as4.sendRaw("<raw/>");
      assertEquals("<raw/>", received.get());
      assertEquals("handle9013[Bad message]", calls.get(1));

      RuntimeParseException e = assertThrows(RuntimeParseException.class, () -> as4.sendMessage(5, "hello", "p1.txt", ""));
      assertEquals("No URL specified.", e.getMessage());
    } finally {
      http.stop(0);
    }
  }

  @Test
  void protocolCommand() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      AtomicReference<String> received = new AtomicReference<>();
      Thread t = new Thread(() -> {
        try (Socket s = server.accept()) {
          received.set(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
          s.getOutputStream().write("200 OK\r\n".getBytes());
        } catch (IOException ignored) {
        }
      });
      t.start();
      List<String> calls = new ArrayList<>();
      ProtocolClientAdapter adapter = new ProtocolClientAdapter(record(ProtocolEventHandler.class, calls));
      adapter.config("Host=127.0.0.1");
      adapter.config("Port=" + server.getLocalPort());
      adapter.executeCommand("PING");
      t.join();
      assertEquals("PING", received.get());
      assertTrue(calls.contains("onMessage[127.0.0.1, 200, OK]"), calls.toString());
    }
  }

  @Test
  void parserPush() {
    List<String> calls = new ArrayList<>();
    new StreamingParserAdapter(record(ParserListener.class, calls)).sendText("abc");
    assertEquals(List.of("onBegin[0]", "onText[0, abc]", "onEnd[0]"), calls);
  }

  @Test
  void errorReport() {
    ConnectionContext ctx = new ConnectionContext();
    ErrorReporter reporter = new ErrorReporter(ctx);
    reporter.onError(new Exception("boom"));
    ctx.session.id = "S1";
    reporter.onError(new Exception("boom"));
    assertEquals(List.of("[error] : boom", "[error] S1: boom"), ctx.logger.getLines());
  }
}
