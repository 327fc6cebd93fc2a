package com.fenveto;

import com.fenveto.stubs.GraphqlStubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The running application against the test database, with the upstream stand-in serving the
 * sample rows; "2026-12-16" in them (holding date, TS) becomes today.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
public abstract class SyncTestBase {

    protected static final GraphqlStubServer UPSTREAM = startUpstream();

    /** The XXL-JOB executor's embedded server port: a free one, so the tests know where it is. */
    protected static final int EXECUTOR_PORT = freePort();

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    @DynamicPropertySource
    static void upstream(DynamicPropertyRegistry registry) {
        registry.add("third.serviceUrl", UPSTREAM::getUrl);
        registry.add("xxl.job.executor.port", () -> EXECUTOR_PORT);
    }

    private static GraphqlStubServer startUpstream() {
        try {
            String rows = Files.readString(Path.of("stubs/graphql/sample-data.json"));
            return GraphqlStubServer.startWithJson(0, rows.replace("2026-12-16", LocalDate.now().toString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Calls an endpoint and returns its ResponseInfo as a map (code, message, data). */
    protected Map<?, ?> get(String path) {
        return rest.getForObject(path, Map.class);
    }

    protected int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }
}
