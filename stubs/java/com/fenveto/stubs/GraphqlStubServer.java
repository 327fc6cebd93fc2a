// Stand-in for the upstream fund-administration GraphQL data service, for tests and manual runs only.
package com.fenveto.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import graphql.language.Argument;
import graphql.language.Field;
import graphql.language.IntValue;
import graphql.language.OperationDefinition;
import graphql.language.Selection;
import graphql.language.SelectionSet;
import graphql.language.StringValue;
import graphql.language.Value;
import graphql.parser.Parser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the upstream fund-administration GraphQL data service, for tests and manual runs
 * only; not part of the service.
 * <p>
 * Answers the POST {"query": "{Name(offset:..,limit:..,filters:\"..\"){Attr Sub{Attr}}}"} that
 * org.mountcloud:graphql-client sends with {"data": {"Name": [rows]}}. Rows come from a JSON object
 * (query name -> list of row objects); each reply row holds only the selected attributes, nested
 * ones projected on their sub-selection, a missing one as null. offset/limit page the rows,
 * filters ({'equal':[{'value':[..],'key':K}]} and {'no_equal':[{'key':K,'drc':'>=','value':T}]})
 * narrow them, comparing as text; order is ignored. An unknown query name answers an empty list.
 * <p>
 * Run: {@code java -cp <test classpath> com.fenveto.stubs.GraphqlStubServer <port> <data.json>}
 */
public class GraphqlStubServer implements AutoCloseable {

    private final HttpServer server;

    private final JSONObject data;

    private GraphqlStubServer(int port, JSONObject data) throws IOException {
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) serving the rows of a JSON data file. */
    public static GraphqlStubServer start(int port, Path dataFile) throws IOException {
        return startWithJson(port, new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    }

    /** Starts on 127.0.0.1:port (0 = any free port) serving the rows given as JSON text. */
    public static GraphqlStubServer startWithJson(int port, String dataJson) throws IOException {
        return new GraphqlStubServer(port, JSON.parseObject(dataJson, Feature.OrderedField));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to use as third.serviceUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/graphql";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: GraphqlStubServer <port> <data.json>");
            System.exit(2);
        }
        GraphqlStubServer stub = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("GraphQL stand-in listening on " + stub.getUrl() + " with " + args[1]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST a JSON body {\"query\": \"...\"}");
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = JSON.parseObject(body).getString("query");
            OperationDefinition operation = (OperationDefinition) Parser.parse(query).getDefinitions().get(0);
            Map<String, Object> result = new LinkedHashMap<>();
            for (Selection<?> selection : operation.getSelectionSet().getSelections()) {
                Field field = (Field) selection;
                result.put(field.getName(), answer(field));
            }
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("data", result);
            reply = JSON.toJSONString(wrapper, SerializerFeature.WriteMapNullValue);
        } catch (Exception e) {
            status = 400;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("message", String.valueOf(e));
            reply = JSON.toJSONString(Collections.singletonMap("errors", List.of(error)));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Filtered, paged and projected rows for one top-level query field. */
    private List<Object> answer(Field field) {
        Integer offset = null;
        Integer limit = null;
        String filters = null;
        for (Argument argument : field.getArguments()) {
            Value<?> value = argument.getValue();
            if ("offset".equals(argument.getName()) && value instanceof IntValue) {
                offset = ((IntValue) value).getValue().intValue();
            } else if ("limit".equals(argument.getName()) && value instanceof IntValue) {
                limit = ((IntValue) value).getValue().intValue();
            } else if ("filters".equals(argument.getName()) && value instanceof StringValue) {
                filters = ((StringValue) value).getValue();
            }
        }
        JSONArray rows = data.getJSONArray(field.getName());
        List<JSONObject> kept = new ArrayList<>();
        if (rows != null) {
            JSONObject filter = filters == null ? new JSONObject() : JSON.parseObject(filters);
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (matches(row, filter)) {
                    kept.add(row);
                }
            }
        }
        int from = Math.min(offset == null ? 0 : offset, kept.size());
        int to = limit == null ? kept.size() : Math.min(from + limit, kept.size());
        List<Object> reply = new ArrayList<>();
        for (JSONObject row : kept.subList(from, to)) {
            reply.add(project(row, field.getSelectionSet()));
        }
        System.out.println("[graphql-stub] " + field.getName() + " offset=" + offset + " limit=" + limit
                + " filters=" + filters + " -> " + reply.size() + " rows");
        return reply;
    }

    /** All 'equal' conditions (value among the listed ones) and 'no_equal' comparisons must hold. */
    private static boolean matches(JSONObject row, JSONObject filter) {
        JSONArray equal = filter.getJSONArray("equal");
        for (int i = 0; equal != null && i < equal.size(); i++) {
            JSONObject condition = equal.getJSONObject(i);
            String actual = row.getString(condition.getString("key"));
            if (actual == null || !condition.getJSONArray("value").toJavaList(String.class).contains(actual)) {
                return false;
            }
        }
        JSONArray noEqual = filter.getJSONArray("no_equal");
        for (int i = 0; noEqual != null && i < noEqual.size(); i++) {
            JSONObject condition = noEqual.getJSONObject(i);
            String actual = row.getString(condition.getString("key"));
            if (actual == null) {
                return false;
            }
            int cmp = actual.compareTo(condition.getString("value"));
            String drc = condition.getString("drc");
            boolean ok = ">=".equals(drc) ? cmp >= 0 : ">".equals(drc) ? cmp > 0
                    : "<=".equals(drc) ? cmp <= 0 : "<".equals(drc) ? cmp < 0 : cmp == 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Keeps only the selected attributes of a value, recursing into objects and lists. */
    private static Object project(Object value, SelectionSet selectionSet) {
        if (selectionSet == null || value == null) {
            return value;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(project(item, selectionSet));
            }
            return list;
        }
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> projected = new LinkedHashMap<>();
        for (Selection<?> selection : selectionSet.getSelections()) {
            Field field = (Field) selection;
            projected.put(field.getName(), project(((Map<?, ?>) value).get(field.getName()), field.getSelectionSet()));
        }
        return projected;
    }
}
