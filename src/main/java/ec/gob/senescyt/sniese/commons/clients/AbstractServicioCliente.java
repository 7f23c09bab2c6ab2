/*
 * Base for HTTP clients of remote JSON services. Each call gets a WebResource for a path from the
 * ServicioFactory, then preparar sets Accept to JSON and adds an Authorization header. That header
 * value is read from the PrincipalProvider on every request, so it is not cached. get may add
 * query parameters and post sends its entity as JSON. Both return the raw ClientResponse, so
 * status checks and body reading are left to subclasses.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

public abstract class AbstractServicioCliente {

    private final ServicioFactory factory;
    private final PrincipalProvider principalProvider;

    public AbstractServicioCliente(ServicioFactory factory, PrincipalProvider principalProvider) {
        this.factory = factory;
        this.principalProvider = principalProvider;
    }

    protected ClientResponse get(String ruta, MultivaluedMap<String, String> parametros) {
        final WebResource recurso = factory.crearRecurso(ruta);

        // A null map skips queryParams, so the request is sent with no query string.
        return preparar(parametros == null ? recurso : recurso.queryParams(parametros)).get(ClientResponse.class);
    }

    protected ClientResponse post(String ruta, Object entidad) {
        return preparar(factory.crearRecurso(ruta))
                .type(MediaType.APPLICATION_JSON_TYPE)
                .post(ClientResponse.class, entidad);
    }

    private WebResource.Builder preparar(WebResource recurso) {
        return recurso.accept(MediaType.APPLICATION_JSON_TYPE).header("Authorization", principalProvider.getPrincipal());
    }
}
