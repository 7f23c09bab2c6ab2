/*
 * Renders a Reporte into a byte stream; ServicioReportesPdfTest reads it as a PDF.
 */
package ec.gob.senescyt.sniese.commons.services;

import ec.gob.senescyt.sniese.commons.core.Reporte;

import java.io.InputStream;

public interface ServicioReportes {

    InputStream generarReporte(Reporte reporte);
}
