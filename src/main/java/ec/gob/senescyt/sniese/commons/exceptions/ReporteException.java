/*
 * Unchecked exception for report failures, with or without a cause.
 */
package ec.gob.senescyt.sniese.commons.exceptions;

public class ReporteException extends RuntimeException {

    public ReporteException(String mensaje) {
        super(mensaje);
    }

    public ReporteException(String mensaje, Throwable causa) {
        super(mensaje, causa);
    }
}
