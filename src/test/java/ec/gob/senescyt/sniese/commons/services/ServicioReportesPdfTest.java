/*
 * Checks ServicioReportesPdf with the docx template in four cases. A valid report renders to a PDF
 * whose text contains the data. An empty name is rejected with the Reporte constraint message. A
 * name that climbs out of its folder is rejected. A failure while rendering leaves the count of
 * open file descriptors unchanged. texto extracts PDF text with PDFBox and is shared with
 * AutenticacionTokenFilterTest.
 */
package ec.gob.senescyt.sniese.commons.services;

import ec.gob.senescyt.sniese.commons.core.Reporte;
import ec.gob.senescyt.sniese.commons.exceptions.ReporteException;

import fr.opensagres.xdocreport.document.registry.XDocReportRegistry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ServicioReportesPdfTest {

    public static String texto(InputStream pdf) throws IOException {
        // Try-with-resources closes the PDDocument even when extraction throws.
        try (PDDocument documento = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(documento);
        }
    }

    private Reporte reporte(String nombre) {
        final Map<String, Object> datos = new HashMap<>();
        datos.put("titulo", "Medicina Veterinaria");
        return new Reporte(nombre, datos);
    }

    @Test
    public void generaPdfConLosDatosYRechazaReportesInvalidos() throws Exception {
        final ServicioReportesPdf servicio = new ServicioReportesPdf(XDocReportRegistry.getRegistry(),
                "/plantillas/reporte.docx");

        assertTrue(texto(servicio.generarReporte(reporte("prueba.pdf"))).contains("Medicina Veterinaria"));
        assertEquals("El nombre del reporte no puede estar vacío",
                assertThrows(ReporteException.class, () -> servicio.generarReporte(reporte(""))).getMessage());
        assertThrows(ReporteException.class, () -> servicio.generarReporte(reporte("../fuera.pdf")));

        final Reporte fallido = reporte("target/fallido.pdf");
        // An object whose toString throws makes rendering fail partway. This works only because
        // getDatos returns the stored map itself.
        fallido.getDatos().put("titulo", new Object() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        });
        // Counts entries in the Linux-only /proc/self/fd before and after the failed call. Equal
        // counts show that everything it opened was closed.
        final int abiertos = new File("/proc/self/fd").list().length;
        assertThrows(RuntimeException.class, () -> servicio.generarReporte(fallido));
        assertEquals(abiertos, new File("/proc/self/fd").list().length);
    }
}
