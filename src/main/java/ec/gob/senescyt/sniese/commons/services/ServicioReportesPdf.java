/*
 * Renders report data into PDF through an XDocReport template compiled once at construction with
 * Velocity. Each call validates the report bean, writes the PDF to a file in the working directory
 * named after the report, opens a read stream on it, and deletes the file before returning.
 * Failures surface as ReporteException.
 */
package ec.gob.senescyt.sniese.commons.services;

import ec.gob.senescyt.sniese.commons.core.Reporte;
import ec.gob.senescyt.sniese.commons.exceptions.ReporteException;

import fr.opensagres.xdocreport.converter.ConverterTypeTo;
import fr.opensagres.xdocreport.converter.Options;
import fr.opensagres.xdocreport.core.XDocReportException;
import fr.opensagres.xdocreport.document.IXDocReport;
import fr.opensagres.xdocreport.document.registry.XDocReportRegistry;
import fr.opensagres.xdocreport.template.TemplateEngineKind;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.validation.Validation;
import javax.validation.Validator;

public class ServicioReportesPdf implements ServicioReportes {

    private static final String MENSAJE_ERROR_CONVERTIR_PDF = "Error al convertir reporte a PDF";
    private static final String MENSAJE_ERROR_ELIMINAR_ARCHIVO_TEMPORAL = "Error al eliminar archivo temporal";

    private final XDocReportRegistry registry;

    private String plantilla;
    private Validator validator;
    private IXDocReport report;

    public ServicioReportesPdf(XDocReportRegistry registry, String plantilla) throws IOException,
            XDocReportException {
        this.registry = registry;
        this.plantilla = plantilla;
        validator = Validation.buildDefaultValidatorFactory().getValidator();
        // The template is looked up as a classpath resource relative to this class, so a name
        // without a leading slash resolves inside this class's package.
        report = registry.loadReport(adquirirPlantilla(plantilla), TemplateEngineKind.Velocity);
    }

    @Override
    public InputStream generarReporte(Reporte reporte) {
        // Validation runs first, so an invalid report never creates a file.
        validar(reporte);

        File file = resolverArchivoTemporal(reporte.getNombre());
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            report.convert(reporte.getDatos(), Options.getTo(ConverterTypeTo.PDF), outputStream);
            // The stream is opened before the delete, so the caller reads the PDF through this
            // open handle rather than by file name.
            InputStream inputStream = new FileInputStream(file);
            eliminarArchivoTemporal(file);

            return inputStream;
        } catch (XDocReportException | IOException e) {
            // If deleting also fails, the deletion ReporteException is thrown instead of the
            // conversion error.
            eliminarArchivoTemporal(file);
            throw new ReporteException(MENSAJE_ERROR_CONVERTIR_PDF, e);
        }
    }

    public XDocReportRegistry getRegistry() {
        return registry;
    }

    public String getPlantilla() {
        return plantilla;
    }

    /**
     * Throws on the first constraint violation encountered. The violation set has no defined
     * order, so with several violations the message reported may vary.
     */
    private void validar(Reporte reporte) {
        validator
                .validate(reporte)
                .stream()
                .forEach(v -> {
                    throw new ReporteException(v.getMessage());
                });
    }

    /**
     * Resolves the name against the absolute working directory and rejects anything that escapes
     * or equals it. With base /srv, "a.pdf" gives /srv/a.pdf, "../x.pdf" normalizes to /x.pdf and
     * fails startsWith, and "" or "." normalizes to /srv itself and is rejected.
     */
    private File resolverArchivoTemporal(String nombre) {
        final Path base = Paths.get("").toAbsolutePath().normalize();
        final Path destino;
        try {
            destino = base.resolve(nombre).normalize();
        } catch (InvalidPathException e) {
            throw new ReporteException(MENSAJE_ERROR_CONVERTIR_PDF, e);
        }
        if (!destino.startsWith(base) || destino.equals(base)) {
            throw new ReporteException(MENSAJE_ERROR_CONVERTIR_PDF);
        }
        return destino.toFile();
    }

    private InputStream adquirirPlantilla(String plantilla) throws FileNotFoundException {
        return this.getClass().getResourceAsStream(plantilla);
    }

    /**
     * A file that no longer exists is ignored. Only a failed delete of an existing file is an
     * error.
     */
    private void eliminarArchivoTemporal(File file) {
        if (file.exists()) {
            if (!file.delete()) {
                throw new ReporteException(MENSAJE_ERROR_ELIMINAR_ARCHIVO_TEMPORAL);
            }
        }
    }
}
