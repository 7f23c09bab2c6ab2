/*
 * Supplies the value that AbstractServicioCliente puts in each request's Authorization header.
 */
package ec.gob.senescyt.sniese.commons.security;

public interface PrincipalProvider {

    String getPrincipal();
}
