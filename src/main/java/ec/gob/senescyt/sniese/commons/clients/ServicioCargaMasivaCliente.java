/*
 * Sends a PDF id for an uploaded file to the remote service and reports success only when the
 * reply status is 201 Created.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.sun.jersey.api.client.ClientResponse;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

public class ServicioCargaMasivaCliente extends AbstractServicioCliente {

    public ServicioCargaMasivaCliente(ServicioFactory factory, PrincipalProvider principalProvider) {
        super(factory, principalProvider);
    }

    public boolean guardarPdfIdParaArchivo(Long archivoId, Long pdfId) {
        // The path is built from the file id, so archivoId 7 gives archivos/7/pdf, and pdfId is
        // handed to post as its payload.
        ClientResponse respuesta = post("archivos/" + archivoId + "/pdf", pdfId);

        return respuesta.getStatus() == ClientResponse.Status.CREATED.getStatusCode();
    }
}
