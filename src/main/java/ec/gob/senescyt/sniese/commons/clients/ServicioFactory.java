/*
 * Builds Jersey WebResources under one base URL. A single Client is created in the constructor
 * with Jackson registered, so JSON bodies map to and from objects such as JsonNode. That Client is
 * reused for every resource, and crearRecurso appends the given path to the base URL.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;

public class ServicioFactory {

    private final String url;
    private final Client cliente;

    public ServicioFactory(String url) {
        final ClientConfig configuracion = new DefaultClientConfig();
        configuracion.getSingletons().add(new JacksonJsonProvider());
        this.url = url;
        this.cliente = Client.create(configuracion);
    }

    public WebResource crearRecurso(String ruta) {
        return cliente.resource(url).path(ruta);
    }
}
