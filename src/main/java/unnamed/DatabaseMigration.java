package unnamed;

/**
 * The schema migration handed to the realm configuration (schema version 7). The store keeps
 * no file from an older version, so there is nothing to move.
 */
public class DatabaseMigration {
}
