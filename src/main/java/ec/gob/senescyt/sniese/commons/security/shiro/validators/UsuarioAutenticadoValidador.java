/*
 * Chain link that accepts a request when the current Shiro subject is already authenticated,
 * ignoring the request contents.
 */
package ec.gob.senescyt.sniese.commons.security.shiro.validators;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;

public class UsuarioAutenticadoValidador extends AutenticacionValidador {
    public UsuarioAutenticadoValidador(AutenticacionValidador validadorSiguiente) {
        super(validadorSiguiente);
    }

    @Override
    public boolean validarSolicitud(HttpServletRequest solicitud) {
        // Shiro resolves the subject from the current thread, not from the request parameter.
        final Subject sujeto = SecurityUtils.getSubject();

        return sujeto.isAuthenticated();
    }
}
