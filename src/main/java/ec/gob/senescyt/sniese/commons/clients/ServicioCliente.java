/*
 * Empty marker interface that declares no methods.
 */
package ec.gob.senescyt.sniese.commons.clients;

public interface ServicioCliente {
}
