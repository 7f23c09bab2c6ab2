/*
 * Chain link that accepts a request when the command built from its Authorization header runs
 * without an authentication failure.
 */
package ec.gob.senescyt.sniese.commons.security.shiro.validators;

import ec.gob.senescyt.sniese.commons.filters.comandos.AutenticacionCommand;
import ec.gob.senescyt.sniese.commons.filters.comandos.AutenticacionCommandFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.authc.AuthenticationException;

public class TokenValidador extends AutenticacionValidador {
    private static final String AUTH_HEADER = "Authorization";
    private final AutenticacionCommandFactory fabrica;

    {
        // Each validator instance owns its own factory.
        fabrica = new AutenticacionCommandFactory();
    }

    public TokenValidador(AutenticacionValidador validadorSiguiente) {
        super(validadorSiguiente);

    }

    @Override
    protected boolean validarSolicitud(HttpServletRequest solicitud) {
        // If the header is absent this is null, and it is still passed to the factory.
        final String token = solicitud.getHeader(AUTH_HEADER);
        final AutenticacionCommand comando = fabrica.crearComando(token);

        // Only AuthenticationException is mapped to rejection. Any other runtime exception from
        // the command propagates out of the whole validator chain.
        try {
            comando.ejecutar();
            return true;
        } catch (AuthenticationException e) {
            return false;
        }
    }
}
