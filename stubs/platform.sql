-- Stand-in for the platform's database (the host's): the table that DemoExt reads and the insert
-- procedure that ExtJarHelper.insertData("AD_ENT") calls. Load it into MariaDB's test database:
--   mariadb test < stubs/platform.sql
DROP TABLE IF EXISTS ad_ent;
CREATE TABLE ad_ent (
    ID VARCHAR(36) PRIMARY KEY,
    CODE VARCHAR(100),
    NAME VARCHAR(100)
);
INSERT INTO ad_ent (ID, CODE, NAME) VALUES ('AD_ENT', 'AD_ENT', 'Entity');

-- The platform has one such procedure for each entity: it inserts a record and returns its new id.
DROP PROCEDURE IF EXISTS DEF_AD_ENT_INSERT_DATA;
DELIMITER //
CREATE PROCEDURE DEF_AD_ENT_INSERT_DATA(OUT ID VARCHAR(36))
BEGIN
    SET ID = UUID();
    INSERT INTO ad_ent (ID) VALUES (ID);
END //
DELIMITER ;
