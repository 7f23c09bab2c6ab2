/*
 * Chain link that accepts any request whose method is OPTIONS, such as a CORS preflight, without
 * checking credentials.
 */
package ec.gob.senescyt.sniese.commons.security.shiro.validators;

import javax.servlet.http.HttpServletRequest;

public class MetodoValidador extends AutenticacionValidador {
    private static final String METODO_OPTIONS = "OPTIONS";

    public MetodoValidador(AutenticacionValidador validadorSiguiente) {
        super(validadorSiguiente);
    }

    @Override
    public boolean validarSolicitud(HttpServletRequest solicitud) {
        // The comparison is case-sensitive, so "options" does not match.
        return (
                METODO_OPTIONS.equals(solicitud.getMethod())
        );
    }

}
