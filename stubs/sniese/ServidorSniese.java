// Stand-in for the remote SNIESE Oferta Académica and Carga Masiva services, which can't be had here:
// serves the entities of a JSON file by path and stores the pdf ids posted to archivos/{id}/pdf.
package sniese;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

public class ServidorSniese {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static void main(String[] args) throws IOException {
        System.out.println("http://127.0.0.1:" + iniciar(Integer.parseInt(args[0]), new File(args[1])).getAddress().getPort());
    }

    public static HttpServer iniciar(int puerto, File datos) throws IOException {
        final JsonNode entidades = MAPPER.readTree(datos);
        final HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", intercambio -> responder(intercambio, entidades));
        servidor.start();
        return servidor;
    }

    private static void responder(HttpExchange intercambio, JsonNode entidades) throws IOException {
        final String metodo = intercambio.getRequestMethod();
        final String ruta = intercambio.getRequestURI().getPath().substring(1);
        final boolean pdf = "POST".equals(metodo) && ruta.matches("archivos/\\d+/pdf");
        final JsonNode entidad = entidades.get(pdf ? ruta.substring(0, ruta.length() - 4) : ruta);
        int estado = 200;
        if (intercambio.getRequestHeaders().getFirst("Authorization") == null) {
            estado = 401;
        } else if (entidad == null || !pdf && !"GET".equals(metodo)) {
            estado = 404;
        } else if (pdf) {
            ((ObjectNode) entidad).set("pdfId", MAPPER.readTree(intercambio.getRequestBody()));
            estado = 201;
        }
        final byte[] cuerpo = estado == 200 ? MAPPER.writeValueAsBytes(entidad) : new byte[0];
        intercambio.getResponseHeaders().set("Content-Type", "application/json");
        intercambio.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        intercambio.getResponseBody().write(cuerpo);
        intercambio.close();
    }
}
