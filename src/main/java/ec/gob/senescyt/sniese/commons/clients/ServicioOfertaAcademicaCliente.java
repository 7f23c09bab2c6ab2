/*
 * Read-only client that fetches academic-offer catalogue entries by numeric id and returns each
 * one as a raw Jackson tree. Every public method joins one fixed path prefix with the id through
 * the shared private helper. The GET and its authentication setup are inherited from the base
 * client.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.fasterxml.jackson.databind.JsonNode;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

public class ServicioOfertaAcademicaCliente extends AbstractServicioCliente implements ServicioCliente {

    private static final String URL_PARA_OBTENER_CURSOS_ACADEMICOS = "cursosAcademicos/";
    private static final String URL_PARA_OBTENER_TITULACIONES = "titulaciones/";
    public static final String URL_PARA_OBTENER_NIVELES_FORMACION = "nivelesFormacionGenerales/";
    private static final String URL_PARA_OBTENER_TIPOS_FORMACION = "tiposFormacion/";
    private static final String URL_PARA_OBTENER_MODALIDADES = "modalidades/";
    /**
     * Unlike the other one-segment prefixes, this path has two segments.
     */
    private static final String URL_PARA_OBTENER_INSTITUCIONES = "instituciones/nacionales/";

    public ServicioOfertaAcademicaCliente(ServicioFactory factory, PrincipalProvider principalProvider) {
        super(factory, principalProvider);
    }

    public JsonNode obtenerCursoAcademicoConId(Integer id) {
        return obtenerEntidadConId(URL_PARA_OBTENER_CURSOS_ACADEMICOS, id);
    }

    public JsonNode obtenerTitulacionConId(Integer id) {
        return obtenerEntidadConId(URL_PARA_OBTENER_TITULACIONES, id);
    }

    public JsonNode obtenerNivelFormacionConId(Integer id) {
        return obtenerEntidadConId(URL_PARA_OBTENER_NIVELES_FORMACION, id);
    }

    public JsonNode obtenerTipoFormacionConId(Integer id) {
        return obtenerEntidadConId(URL_PARA_OBTENER_TIPOS_FORMACION, id);
    }

    public JsonNode obtenerInstitucionConId(Integer id) {
        return obtenerEntidadConId(URL_PARA_OBTENER_INSTITUCIONES, id);
    }

    public JsonNode obtenerModalidadConId(Integer id) {
        return obtenerEntidadConId(URL_PARA_OBTENER_MODALIDADES, id);
    }

    /**
     * Builds the path by plain string concatenation, so "titulaciones/" plus 12 gives
     * "titulaciones/12", and a null id gives "titulaciones/null". The second argument of get is
     * always null here, and the response body is read as a JsonNode without checking the status.
     */
    private JsonNode obtenerEntidadConId(String url, Integer id) {

        return get(url + id, null).getEntity(JsonNode.class);
    }
}
