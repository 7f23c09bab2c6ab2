/*
 * Integration tests of the client classes against a local ServidorSniese loaded from
 * stubs/datos.json. The server is started once per class on a free port and shared through the
 * static factory. Both tests authenticate with Ejemplo's constant credentials. The POST in the
 * second test changes the server's in-memory data, and that change lasts for the rest of the run.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.fasterxml.jackson.databind.JsonNode;

import ec.gob.senescyt.sniese.commons.Ejemplo;
import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import sniese.ServidorSniese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ClientesTest {
    private static final PrincipalProvider PRINCIPAL = () -> Ejemplo.CREDENCIALES;
    private static ServicioFactory factory;

    @BeforeClass
    public static void iniciar() throws Exception {
        // Port 0 lets the OS pick a free port, and getAddress then reports the bound one.
        factory = new ServicioFactory("http://127.0.0.1:"
                + ServidorSniese.iniciar(0, new File("stubs/datos.json")).getAddress().getPort());
    }

    @Test
    public void obtieneTitulacionPorId() {
        final JsonNode titulacion = new ServicioOfertaAcademicaCliente(factory, PRINCIPAL).obtenerTitulacionConId(1);

        assertEquals("Ingeniería en Sistemas", titulacion.get("nombre").asText());
    }

    @Test
    public void guardaPdfIdSoloParaArchivoExistente() {
        final ServicioCargaMasivaCliente cliente = new ServicioCargaMasivaCliente(factory, PRINCIPAL);

        assertTrue(cliente.guardarPdfIdParaArchivo(1L, 42L));
        // Reads archivos/1 back through the factory to confirm that 42 was stored as its pdfId.
        // The header is set by hand because ServidorSniese answers 401 without an Authorization
        // header.
        assertEquals(42, factory.crearRecurso("archivos/1").header("Authorization", PRINCIPAL.getPrincipal())
                .get(JsonNode.class).get("pdfId").asInt());
        // The test expects false for 99, an id that is expected to be absent from the data.
        assertFalse(cliente.guardarPdfIdParaArchivo(99L, 42L));
    }
}
