/*
 * Holds a report's name and its template data, with Bean Validation constraints for a validator to
 * check; the constructor itself enforces nothing. The map is stored and returned as given, so
 * holders can still change its entries.
 */
package ec.gob.senescyt.sniese.commons.core;

import java.util.Map;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

public class Reporte {

    @NotEmpty(message = "El nombre del reporte no puede estar vacío")
    private final String nombre;

    @NotNull(message = "Los datos del reporte no pueden ser nulos")
    private final Map<String, Object> datos;

    public Reporte(String nombre, Map<String, Object> datos) {
        this.nombre = nombre;
        this.datos = datos;
    }

    public String getNombre() {
        return nombre;
    }

    public Map<String, Object> getDatos() {
        return datos;
    }
}
