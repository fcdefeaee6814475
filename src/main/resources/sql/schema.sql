-- MariaDB schema of the program, written from the SQL in src/main/java.
-- Load it into an empty database: mariadb <db> < schema.sql
-- Ids and flags are signed INT (SqlRunner rows are cast with (int)); money and quantities are DOUBLE
-- (SUM over them is cast with (double)). INSERTs leave out updated_at/deleted_at (and some created_at),
-- so those are nullable or defaulted.

CREATE TABLE Establecimientos (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_pms INT NOT NULL DEFAULT 0,
  codigo_web INT NOT NULL DEFAULT 0,
  nombre VARCHAR(100) NOT NULL DEFAULT '',
  nombre_fiscal VARCHAR(100) NOT NULL DEFAULT '',
  cif VARCHAR(20) NOT NULL DEFAULT '',
  direccion VARCHAR(150) NOT NULL DEFAULT '',
  ciudad VARCHAR(80) NOT NULL DEFAULT '',
  cp VARCHAR(10) NOT NULL DEFAULT '',
  pais VARCHAR(60) NOT NULL DEFAULT '',
  estado VARCHAR(80) NOT NULL DEFAULT '',
  telefono VARCHAR(20) NOT NULL DEFAULT '',
  movil VARCHAR(20) NOT NULL DEFAULT '',
  correo VARCHAR(100) NOT NULL DEFAULT '',
  impuesto DOUBLE NOT NULL DEFAULT 10,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

-- Ticket layout, one row per establishment (FormatoStore only updates it).
CREATE TABLE ConfiguracionTickets (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  ancho_papel DOUBLE NOT NULL DEFAULT 8,
  opcion_foto TINYINT(1) NOT NULL DEFAULT 0,
  foto MEDIUMBLOB NULL,
  opcion_nombre TINYINT(1) NOT NULL DEFAULT 1,
  opcion_nombre_fiscal TINYINT(1) NOT NULL DEFAULT 1,
  opcion_cif TINYINT(1) NOT NULL DEFAULT 1,
  opcion_direccion TINYINT(1) NOT NULL DEFAULT 1,
  opcion_movil INT NOT NULL DEFAULT 0,
  pos_x INT NOT NULL DEFAULT 0,
  pos_y INT NOT NULL DEFAULT 0,
  link_qr VARCHAR(255) NULL,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  UNIQUE KEY (id_establecimiento)
);

-- Permission ids are fixed, 1 to 15 (checkbox i is permission i+1).
CREATE TABLE Permisos (
  id INT NOT NULL,
  id_establecimiento INT NOT NULL,
  nombre VARCHAR(60) NOT NULL DEFAULT '',
  PRIMARY KEY (id, id_establecimiento)
);

-- Role 1 is the administrator.
CREATE TABLE Roles (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  nombre VARCHAR(40) NOT NULL DEFAULT '',
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

CREATE TABLE RolesPermisos (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_rol INT NOT NULL,
  id_permiso INT NOT NULL,
  KEY (id_establecimiento, id_rol)
);

CREATE TABLE Usuarios (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_rol INT NOT NULL DEFAULT 0,
  nombre VARCHAR(60) NOT NULL DEFAULT '',
  apellidos VARCHAR(100) NOT NULL DEFAULT '',
  email VARCHAR(100) NOT NULL DEFAULT '',
  telefono VARCHAR(20) NOT NULL DEFAULT '',
  dni VARCHAR(20) NOT NULL DEFAULT '',
  contrasena VARCHAR(100) NOT NULL DEFAULT '',
  created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

CREATE TABLE Tarifas (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  nombre VARCHAR(60) NOT NULL DEFAULT '',
  color VARCHAR(7) NULL,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

CREATE TABLE Formatos (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  nombre VARCHAR(60) NOT NULL DEFAULT '',
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

CREATE TABLE Zonas (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_tarifa INT NOT NULL DEFAULT 0,
  nombre VARCHAR(60) NOT NULL DEFAULT '',
  color VARCHAR(7) NULL,
  tiene_mesas TINYINT(1) NOT NULL DEFAULT 1,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

CREATE TABLE Mesas (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_zona INT NOT NULL DEFAULT 0,
  numero INT NOT NULL DEFAULT 0,
  tipo_componente INT NOT NULL DEFAULT 1,
  pos_x INT NOT NULL DEFAULT 0,
  pos_y INT NOT NULL DEFAULT 0,
  width INT NOT NULL DEFAULT 0,
  height INT NOT NULL DEFAULT 0,
  ruta_icono_mesa VARCHAR(255) NULL,
  estado INT NOT NULL DEFAULT 1,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL,
  KEY (id_establecimiento, numero)
);

CREATE TABLE Impresoras (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  nombre VARCHAR(60) NOT NULL DEFAULT '',
  nombre_impresora VARCHAR(120) NOT NULL DEFAULT '',
  tipo VARCHAR(20) NOT NULL DEFAULT '',
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

CREATE TABLE Imagenes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  nombre VARCHAR(120) NOT NULL DEFAULT '',
  ruta_imagen VARCHAR(255) NULL,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE Categorias (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  nombre VARCHAR(60) NOT NULL DEFAULT '',
  id_imagen INT NOT NULL DEFAULT 0,
  color VARCHAR(7) NULL,
  id_categoria_padre INT NOT NULL DEFAULT 0,
  orden INT NOT NULL DEFAULT 0,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

-- id_impresora is NULL when the product has no printer.
CREATE TABLE Productos (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  nombre VARCHAR(100) NOT NULL DEFAULT '',
  id_imagen INT NOT NULL DEFAULT 0,
  color VARCHAR(7) NULL,
  control_stock TINYINT(1) NOT NULL DEFAULT 0,
  id_impresora INT NULL,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

CREATE TABLE ProductosCategorias (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_producto INT NOT NULL,
  id_categoria INT NOT NULL,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  deleted_at DATETIME NULL
);

-- No foreign key to Productos: prices are written on other connections while the product row is
-- still uncommitted.
CREATE TABLE Precios (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_producto INT NOT NULL,
  id_formato INT NOT NULL DEFAULT 0,
  id_tarifa INT NOT NULL DEFAULT 0,
  precio DOUBLE NOT NULL DEFAULT 0,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL,
  KEY (id_producto)
);

-- ProductDao finds the quantity column as the one whose name holds "cantidad": keep only one.
CREATE TABLE Stock (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_producto INT NOT NULL,
  cantidad_actual INT NOT NULL DEFAULT 0,
  stock_minimo INT NOT NULL DEFAULT 0,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

CREATE TABLE SesionesCaja (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  start_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  end_date DATETIME NULL,
  start_total DOUBLE NULL DEFAULT 0,
  end_total DOUBLE NULL,
  estado INT NOT NULL DEFAULT 0,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

-- The closing count upserts on id (ON DUPLICATE KEY UPDATE).
CREATE TABLE SesionesMonedasBilletes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_sesion INT NOT NULL DEFAULT 0,
  id_establecimiento INT NOT NULL DEFAULT 0,
  valor DOUBLE NOT NULL DEFAULT 0,
  cantidad DOUBLE NOT NULL DEFAULT 0,
  subtotal DOUBLE NOT NULL DEFAULT 0,
  tipo_sesion INT NOT NULL DEFAULT 0,
  created_at DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL
);

-- Column order matters: ComandaManager.createComandaRecord inserts by position.
-- fecha must not change on update (no ON UPDATE).
CREATE TABLE Comandas (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_sesion_caja INT NOT NULL DEFAULT 0,
  fecha DATETIME NULL,
  id_mesa INT NOT NULL DEFAULT 0,
  coste DOUBLE NOT NULL DEFAULT 0,
  pagada INT NOT NULL DEFAULT 0,
  comensales INT NOT NULL DEFAULT 0,
  comensales_ninios INT NOT NULL DEFAULT 0,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL,
  KEY (id_establecimiento, id_sesion_caja, pagada, id_mesa)
);

-- applyDiscount upserts (id, updated_at, descuento) on id: every other column has a default.
CREATE TABLE ComandasProductos (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL DEFAULT 0,
  id_comanda INT NOT NULL DEFAULT 0,
  id_precio INT NOT NULL DEFAULT 0,
  id_tarifa INT NOT NULL DEFAULT 0,
  id_camarero INT NOT NULL DEFAULT 0,
  cantidad DOUBLE NOT NULL DEFAULT 0,
  coste DOUBLE NOT NULL DEFAULT 0,
  invitacion TINYINT(1) NOT NULL DEFAULT 0,
  descuento DOUBLE NOT NULL DEFAULT 0,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL,
  KEY (id_comanda, deleted_at)
);

-- metodo_pago: 1 cash, 2 card, other "Otros".
CREATE TABLE ComandasPagos (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_comanda INT NOT NULL,
  id_usuario INT NOT NULL DEFAULT 0,
  metodo_pago INT NOT NULL DEFAULT 1,
  cantidad DOUBLE NOT NULL DEFAULT 0,
  fecha DATETIME NULL,
  observacion VARCHAR(255) NULL,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL,
  KEY (id_comanda)
);

-- One row per comanda; insertSincronizacion upserts on (id_establecimiento, comanda).
CREATE TABLE Sincronizacion (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  comanda INT NOT NULL,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL,
  UNIQUE KEY (id_establecimiento, comanda)
);

-- The duplicate-key message is matched on the key name nif_UNIQUE.
CREATE TABLE Clientes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  nif VARCHAR(20) NOT NULL,
  nombre VARCHAR(100) NOT NULL DEFAULT '',
  apellidos VARCHAR(100) NOT NULL DEFAULT '',
  email VARCHAR(100) NOT NULL DEFAULT '',
  telefono VARCHAR(20) NOT NULL DEFAULT '',
  direccion VARCHAR(150) NOT NULL DEFAULT '',
  ciudad VARCHAR(80) NOT NULL DEFAULT '',
  provincia VARCHAR(80) NOT NULL DEFAULT '',
  pais VARCHAR(60) NOT NULL DEFAULT '',
  cp VARCHAR(10) NOT NULL DEFAULT '',
  empresa INT NOT NULL DEFAULT 0,
  cumpleanos DATE NULL,
  observaciones TEXT NOT NULL DEFAULT '',
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL,
  UNIQUE KEY nif_UNIQUE (id_establecimiento, nif)
);

-- The duplicate-key message is matched on the key name id_comanda_UNIQUE.
CREATE TABLE Facturas (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_establecimiento INT NOT NULL,
  id_comanda INT NOT NULL,
  id_camarero INT NOT NULL DEFAULT 0,
  nif_cliente VARCHAR(20) NOT NULL,
  impuesto DOUBLE NOT NULL DEFAULT 0,
  num_factura INT NOT NULL DEFAULT 0,
  created_at DATETIME DEFAULT CURRENT_TIMESTAMP,
  updated_at DATETIME NULL,
  deleted_at DATETIME NULL,
  UNIQUE KEY id_comanda_UNIQUE (id_establecimiento, id_comanda)
);

-- Rows without which the program can't start: the establishment (its loading step reads the first
-- one), its ticket configuration, the 15 permissions and the administrator role holding them (with
-- no employee yet, the program runs as a placeholder user of role 1).
INSERT INTO Establecimientos (id, id_pms, codigo_web, nombre, nombre_fiscal, impuesto)
  VALUES (1, 1001, 1001, 'Mi establecimiento', 'Mi establecimiento', 10);

INSERT INTO ConfiguracionTickets (id_establecimiento) VALUES (1);

INSERT INTO Permisos (id, id_establecimiento, nombre) VALUES
  (1, 1, 'Cobrar'), (2, 1, 'Anular cargo'), (3, 1, 'Aplicar descuento'), (4, 1, 'Invitar a cliente'),
  (5, 1, 'Anular ticket'), (6, 1, 'Añadir producto'), (7, 1, 'Actualizar producto'),
  (8, 1, 'Eliminar producto'), (9, 1, 'Añadir usuario'), (10, 1, 'Actualizar usuario'),
  (11, 1, 'Eliminar usuario'), (12, 1, 'Añadir categoría'), (13, 1, 'Actualizar categoría'),
  (14, 1, 'Eliminar categoría'), (15, 1, 'Actualizar mesas');

INSERT INTO Roles (id, id_establecimiento, nombre) VALUES (1, 1, 'Administrador');

INSERT INTO RolesPermisos (id_establecimiento, id_rol, id_permiso)
  SELECT 1, 1, id FROM Permisos WHERE id_establecimiento = 1;

-- The three fixed zones (the first three ids) and their tariffs; the bar has no tables.
INSERT INTO Tarifas (id, id_establecimiento, nombre) VALUES (1, 1, 'Barra'), (2, 1, 'Salon'), (3, 1, 'Terraza');

INSERT INTO Zonas (id, id_establecimiento, id_tarifa, nombre, tiene_mesas) VALUES
  (1, 1, 1, 'Barra', 0), (2, 1, 2, 'Salon', 1), (3, 1, 3, 'Terraza', 1);
