/*
 * Tests Shiro protection of Ejemplo's /titulaciones endpoint over real HTTP. Ejemplo.iniciar(0, 0)
 * starts one server, on free ports for both Jetty and SNIESE, and all tests share it. pedir sets
 * exactly one header, and the request is sent only when a test reads the response.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import ec.gob.senescyt.sniese.commons.Ejemplo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.BeforeClass;
import org.junit.Test;

import static ec.gob.senescyt.sniese.commons.services.ServicioReportesPdfTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AutenticacionTokenFilterTest {
    private static Server servidor;

    @BeforeClass
    public static void iniciar() throws Exception {
        servidor = Ejemplo.iniciar(0, 0);
    }

    private HttpURLConnection pedir(String metodo, String cabecera, String valor) throws Exception {
        // The first connector's local port is the port Jetty actually bound for 0.
        final int puerto = ((ServerConnector) servidor.getConnectors()[0]).getLocalPort();
        final HttpURLConnection conexion = (HttpURLConnection) new URL("http://127.0.0.1:" + puerto
                + "/titulaciones/1").openConnection();
        conexion.setRequestMethod(metodo);
        conexion.setRequestProperty(cabecera, valor);
        return conexion;
    }

    @Test
    public void dejaPasarOptionsYRechazaCredencialesInvalidas() throws Exception {
        final HttpURLConnection sinCredenciales = pedir("GET", "Accept", "*/*");
        assertEquals(401, sinCredenciales.getResponseCode());
        // Even the 401 response must carry the wildcard CORS header, and its error body must start
        // with the fixed message.
        assertEquals("*", sinCredenciales.getHeaderField("Access-Control-Allow-Origin"));
        assertEquals("Credenciales incorrectas", new Scanner(sinCredenciales.getErrorStream()).nextLine());
        // OPTIONS without credentials gets 200, so preflight requests pass.
        assertEquals(200, pedir("OPTIONS", "Accept", "*/*").getResponseCode());
        // A well-formed Basic value other than CREDENCIALES, invalid Base64 and a non-Basic scheme
        // must each give 401.
        assertEquals(401, pedir("GET", "Authorization", "Basic c25pZXNlOm90cmE=").getResponseCode());
        assertEquals(401, pedir("GET", "Authorization", "Basic %%%").getResponseCode());
        assertEquals(401, pedir("GET", "Authorization", "Bearer abc").getResponseCode());
    }

    @Test
    public void autenticaConBasicYLuegoConLaSesion() throws Exception {
        final HttpURLConnection conCredenciales = pedir("GET", "Authorization", Ejemplo.CREDENCIALES);
        assertEquals(200, conCredenciales.getResponseCode());
        assertTrue(texto(conCredenciales.getInputStream()).contains("Ingeniería en Sistemas"));
        // Keeps only the JSESSIONID name=value pair from the login's cookie, and sending that
        // cookie alone must also get 200.
        final String sesion = conCredenciales.getHeaderFields().get("Set-Cookie").stream()
                .filter(c -> c.startsWith("JSESSIONID")).findFirst().get().split(";")[0];
        assertEquals(200, pedir("GET", "Cookie", sesion).getResponseCode());
    }
}
