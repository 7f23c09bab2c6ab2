/*
 * Wires the pieces end to end as a runnable demo and test fixture. It starts ServidorSniese and
 * points a ServicioOfertaAcademicaCliente at it, using the constant CREDENCIALES as principal. It
 * then serves /titulaciones/{id} from Jetty behind Shiro's filter. Each GET fetches the titulación
 * by id, puts its nombre under "titulo" and streams back a PDF rendered from the docx template.
 * iniciar returns the started Server so tests can read its port, while main blocks on join.
 */
package ec.gob.senescyt.sniese.commons;

import com.google.common.io.ByteStreams;

import ec.gob.senescyt.sniese.commons.clients.ServicioFactory;
import ec.gob.senescyt.sniese.commons.clients.ServicioOfertaAcademicaCliente;
import ec.gob.senescyt.sniese.commons.core.Reporte;
import ec.gob.senescyt.sniese.commons.services.ServicioReportesPdf;

import fr.opensagres.xdocreport.document.registry.XDocReportRegistry;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.web.env.EnvironmentLoaderListener;
import org.apache.shiro.web.servlet.ShiroFilter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import sniese.ServidorSniese;

public class Ejemplo {
    // sniese:clave, the shiro.ini user
    public static final String CREDENCIALES = "Basic c25pZXNlOmNsYXZl";

    public static void main(String[] args) throws Exception {
        iniciar(8080, 8081).join();
    }

    public static Server iniciar(int puerto, int puertoSniese) throws Exception {
        // With port 0 the OS picks a free port, so the real one is read back from the bound
        // address to build the client URL.
        final int puertoServicio = ServidorSniese.iniciar(puertoSniese, new File("stubs/datos.json")).getAddress().getPort();
        final ServicioOfertaAcademicaCliente cliente = new ServicioOfertaAcademicaCliente(
                new ServicioFactory("http://127.0.0.1:" + puertoServicio), () -> CREDENCIALES);
        final ServicioReportesPdf reportes = new ServicioReportesPdf(XDocReportRegistry.getRegistry(),
                "/plantillas/reporte.docx");
        final ServletContextHandler contexto = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // The listener creates Shiro's web environment when the context starts, and ShiroFilter
        // depends on it, so both must be registered.
        contexto.addEventListener(new EnvironmentLoaderListener());
        // Runs on every path for REQUEST dispatches only, ahead of the servlet below.
        contexto.addFilter(ShiroFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        contexto.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest solicitud, HttpServletResponse respuesta) throws IOException {
                // For /titulaciones/7 the path info is "/7", and substring(1) gives 7. A
                // non-numeric id makes Integer.valueOf throw NumberFormatException out of doGet.
                final Integer id = Integer.valueOf(solicitud.getPathInfo().substring(1));
                final Map<String, Object> datos = new HashMap<>();
                datos.put("titulo", cliente.obtenerTitulacionConId(id).get("nombre").asText());
                respuesta.setContentType("application/pdf");
                // Each request builds a fresh Reporte named with a random UUID plus ".pdf", and
                // the rendered stream is copied into the response.
                ByteStreams.copy(reportes.generarReporte(new Reporte(UUID.randomUUID() + ".pdf", datos)),
                        respuesta.getOutputStream());
            }
        }), "/titulaciones/*");
        final Server servidor = new Server(new InetSocketAddress("127.0.0.1", puerto));
        servidor.setHandler(contexto);
        servidor.start();
        return servidor;
    }
}
