/*
 * Holds one Comanda; the constructor fills in only its id, and setComanda replaces the whole
 * object.
 */
package galvero;

public class ComandaDivididaPagada
{
    private Comanda comanda = new Comanda();

    public ComandaDivididaPagada(int comandaId)
    {
        comanda.id = comandaId;
    }

    public void setComanda(Comanda c)
    {
        comanda = c;
    }

    public Comanda getComanda()
    {
        return comanda;
    }
}
