/*
 * Wraps values in ANSI terminal colour codes for console output. colorize picks the colour from
 * the value's type, paint applies a given colour, and both end the text with the reset code so
 * later output is uncoloured.
 */
package galvero;

import java.sql.Timestamp;

final class PrettyOut {

	/**
	 * Paleta de colores ANSI – formato consola
	 *
	 * <p>Códigos de escape ANSI usados para colorear la salida en terminal.
	 * Todos los valores están predefinidos; no cambiar en tiempo de ejecución.
	 */
	enum COLOR_ANSI { CYAN("\033[36m"),
				        YELLOW("\033[33m"),
				        GREEN("\033[32m"),
				        RED("\033[31m"), 
				        RESET("\033[0m");
						String ansi; 
						COLOR_ANSI(String ansi) { this.ansi = ansi; }
						@Override
						public String toString() { return ansi; }}
	
	
	/**
	 * A null argument throws in getClass and reaches the catch, which returns "null" plus reset;
	 * Integer 5 gives yellow, "5", reset, while booleans and timestamps also get a trailing space.
	 */
	protected static String colorize(Object obj) {
        try {
            obj.getClass().getDeclaredFields();
			String colorized;
			
            if (obj instanceof Integer || obj instanceof Double || obj instanceof Float )
                colorized = COLOR_ANSI.YELLOW + "" + obj;
			
						
						
            else if (obj instanceof Boolean || obj == null)
                colorized = COLOR_ANSI.RED + "" + obj + " ";

			else if (obj instanceof String)
	            colorized = COLOR_ANSI.CYAN + "" + obj;
						
			else if (obj instanceof Timestamp)
				colorized = COLOR_ANSI.GREEN + "" + obj + " ";

			else
				colorized = obj + "";

			return colorized + COLOR_ANSI.RESET;
        } catch (Exception exception) {
            return obj + "" + COLOR_ANSI.RESET; 
        }
    }


	protected static String paint(COLOR_ANSI color, Object obj) {
		String paintColor = "";

		try {
			paintColor = color + "" + obj + COLOR_ANSI.RESET;

        } catch (Exception exception) {
            exception.printStackTrace();
        }

		return paintColor;
	}

	protected int id;
	public PrettyOut(int number) { this.id = number; }
}
