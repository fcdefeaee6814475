/*
 * Switches the ticket's tarifa and repaints the prices of the open category.
 */
package galvero;

/**
 * Tarifa elegida a mano para el ticket en curso (botón "Cambiar Tarifa" de la pantalla de venta).
 */
final class TarifaManager {

    private TarifaManager() {
    }

    /**
     * The tarifa becomes AppConfig.tariffId, which the new order lines and
     * ProductDao.renderProductList read; the open category is painted again with this tarifa's
     * prices. TariffDao.selectTariffForTicket comes here with the tarifa of the chosen zone.
     */
    static void applyTarifa(int id) {
        AppConfig.tariffId = id;
        Category category = CategoryManager.categoriesById.get(AppConfig.selectedCategoryId);
        if (category != null) {
            ProductDao.renderProductList(category);
        } else {
            TariffDao.showTariff(id);
        }
    }
}
