/*
 * Base link of a chain of responsibility that decides whether an HTTP request is authenticated. A
 * request is valid when this link accepts it or any later link does. The successor is fixed at
 * construction and may be absent.
 */
package ec.gob.senescyt.sniese.commons.security.shiro.validators;

import com.google.common.annotations.VisibleForTesting;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

public abstract class AutenticacionValidador {
    private Optional<AutenticacionValidador> validadorSiguiente;

    public AutenticacionValidador(AutenticacionValidador validadorSiguiente) {
        this.validadorSiguiente = Optional.ofNullable(validadorSiguiente);
    }

    /**
     * The || short-circuits, so once a link accepts, later links are never consulted. This makes
     * the link order matter.
     */
    public boolean esSolicitudValida(HttpServletRequest solicitud) {
        return (
                validarSolicitud(solicitud) || validarConElSiguiente(solicitud)
        );
    }

    private boolean validarConElSiguiente(HttpServletRequest solicitud) {
        return (
                validadorSiguiente.isPresent()
                && validadorSiguiente.get().esSolicitudValida(solicitud));
    }

    protected abstract boolean validarSolicitud(HttpServletRequest solicitud);

    @VisibleForTesting
    public AutenticacionValidador getValidadorSiguiente() {
        // Throws NoSuchElementException when this link was built with a null successor.
        return validadorSiguiente.get();
    }
}
