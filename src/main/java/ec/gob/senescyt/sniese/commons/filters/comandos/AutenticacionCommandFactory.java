/*
 * Turns an HTTP Basic Authorization value into a deferred Shiro login for the current thread's
 * Subject. Parsing happens only when the command runs, so malformed input fails at ejecutar and
 * not at crearComando.
 */
package ec.gob.senescyt.sniese.commons.filters.comandos;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;

public class AutenticacionCommandFactory {
    private static final String BASIC = "Basic ";
    private static final String CREDENCIALES_INVALIDAS = "Credenciales Basic ausentes o mal formadas";

    public AutenticacionCommand crearComando(String token) {
        return () -> SecurityUtils.getSubject().login(crearCredenciales(token));
    }

    private UsernamePasswordToken crearCredenciales(String token) {
        // A null value, or any other scheme such as "Bearer abc", fails before decoding. The
        // "Basic " prefix check is case-sensitive.
        if (token == null || !token.startsWith(BASIC)) {
            throw new AuthenticationException(CREDENCIALES_INVALIDAS);
        }
        try {
            // The input splits only at the first colon, so "u:p:q" gives user "u" and password
            // "p:q". Invalid Base64 throws IllegalArgumentException. Text with no colon yields one
            // part, so partes[1] throws ArrayIndexOutOfBoundsException. Both cases become the same
            // AuthenticationException.
            final String[] partes = new String(Base64.getDecoder().decode(token.substring(BASIC.length())),
                    StandardCharsets.UTF_8).split(":", 2);
            return new UsernamePasswordToken(partes[0], partes[1]);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            throw new AuthenticationException(CREDENCIALES_INVALIDAS, e);
        }
    }
}
