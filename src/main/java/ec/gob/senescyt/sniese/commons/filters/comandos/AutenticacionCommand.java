/*
 * Deferred action run through ejecutar; the factory's lambdas perform a Shiro login.
 */
package ec.gob.senescyt.sniese.commons.filters.comandos;

public interface AutenticacionCommand {

    void ejecutar();
}
