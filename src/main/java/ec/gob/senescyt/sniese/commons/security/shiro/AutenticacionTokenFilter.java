/*
 * Shiro web filter that lets a request through when any link of a fixed validator chain accepts
 * it, and otherwise answers 401 with a plain-text message. The chain is built once per filter
 * instance and holds no per-request state.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import ec.gob.senescyt.sniese.commons.security.shiro.validators.AutenticacionValidador;
import ec.gob.senescyt.sniese.commons.security.shiro.validators.MetodoValidador;
import ec.gob.senescyt.sniese.commons.security.shiro.validators.TokenValidador;
import ec.gob.senescyt.sniese.commons.security.shiro.validators.UsuarioAutenticadoValidador;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.web.filter.authc.AuthenticationFilter;
import org.apache.shiro.web.util.WebUtils;

public class AutenticacionTokenFilter extends AuthenticationFilter {

    private final AutenticacionValidador validador;
    private static final String CREDENCIALES_INCORRECTAS = "Credenciales incorrectas";

    {
        // Links are tried in this order: an OPTIONS request passes at once, then a subject Shiro
        // already holds as authenticated, and last a token from the Authorization header. The
        // final link has no successor, so the chain ends there.
        validador = new MetodoValidador(
                new UsuarioAutenticadoValidador(
                        new TokenValidador(
                                null
                        )
                )
        );
    }

    /**
     * Returning true lets Shiro continue the filter chain, while false makes Shiro call
     * onAccessDenied.
     */
    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
        final HttpServletRequest solicitud = WebUtils.toHttp(request);

        return validador.esSolicitudValida(solicitud);
    }

    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws IOException {
        final HttpServletResponse respuesta = (HttpServletResponse) response;

        respuesta.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        // CORS headers are added so a cross-origin browser caller can still read the 401 reply
        // instead of getting a blocked response.
        respuesta.setHeader("Access-Control-Allow-Origin", "*");
        respuesta.setHeader("Access-Control-Allow-Credentials", "true");
        respuesta.getWriter().print(CREDENCIALES_INCORRECTAS);
        // Returning false tells Shiro the response is complete and stops further filter
        // processing.
        return false;
    }

}
