// Stand-in for Confluence's ActiveObjects service: the real net.java.ao EntityManager over an in-memory H2 database.
package stubs.host;

import com.atlassian.activeobjects.external.ActiveObjects;

import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import net.java.ao.DBParam;
import net.java.ao.DefaultSchemaConfiguration;
import net.java.ao.DisposableDataSource;
import net.java.ao.EntityManager;
import net.java.ao.EntityManagerConfiguration;
import net.java.ao.Query;
import net.java.ao.RawEntity;
import net.java.ao.SchemaConfiguration;
import net.java.ao.db.H2DatabaseProvider;
import net.java.ao.schema.Case;
import net.java.ao.schema.DefaultIndexNameConverter;
import net.java.ao.schema.DefaultSequenceNameConverter;
import net.java.ao.schema.DefaultTriggerNameConverter;
import net.java.ao.schema.DefaultUniqueNameConverter;
import net.java.ao.schema.FieldNameConverter;
import net.java.ao.schema.IndexNameConverter;
import net.java.ao.schema.NameConverters;
import net.java.ao.schema.SequenceNameConverter;
import net.java.ao.schema.TableAnnotationTableNameConverter;
import net.java.ao.schema.TableNameConverter;
import net.java.ao.schema.TriggerNameConverter;
import net.java.ao.schema.UnderscoreFieldNameConverter;
import net.java.ao.schema.UnderscoreTableNameConverter;
import net.java.ao.schema.UniqueNameConverter;
import net.java.ao.schema.info.EntityInfoResolverFactory;
import net.java.ao.schema.info.SimpleEntityInfoResolverFactory;

import org.h2.jdbcx.JdbcDataSource;

/**
 * ActiveObjects with the entities of the descriptor's {@code ao} modules migrated at start.
 */
public class HostActiveObjects implements ActiveObjects {

    private final EntityManager entityManager;

    @SuppressWarnings("unchecked")
    public HostActiveObjects(List<String> entityClassNames) throws ClassNotFoundException, SQLException {
        JdbcDataSource h2 = new JdbcDataSource();
        // Each host gets its own in-memory H2 database that lives until the JVM ends
        // (DB_CLOSE_DELAY=-1), so stored rows are not kept across runs the way Confluence's
        // database keeps them.
        h2.setURL("jdbc:h2:mem:ao-" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        DisposableDataSource dataSource = (DisposableDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DisposableDataSource.class},
                (proxy, method, args) -> "dispose".equals(method.getName()) ? null : method.invoke(h2, args));
        entityManager = new EntityManager(new H2DatabaseProvider(dataSource), new Configuration());
        Class<? extends RawEntity<?>>[] entities = new Class[entityClassNames.size()];
        for (int i = 0; i < entities.length; i++) {
            entities[i] = (Class<? extends RawEntity<?>>) Class.forName(entityClassNames.get(i));
        }
        entityManager.migrate(entities);
    }

    @Override
    public <T extends RawEntity<K>, K> T[] find(Class<T> type, Query query) {
        return call(() -> entityManager.find(type, query));
    }

    @Override
    public <T extends RawEntity<K>, K> T create(Class<T> type, DBParam... params) {
        return call(() -> entityManager.create(type, params));
    }

    @Override
    public void delete(RawEntity<?>... entities) {
        call(() -> {
            entityManager.delete(entities);
            return null;
        });
    }

    @Override
    public void migrate(Class<? extends RawEntity<?>>... entities) {
        call(() -> {
            entityManager.migrate(entities);
            return null;
        });
    }

    private static <R> R call(SqlCall<R> call) {
        try {
            return call.run();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface SqlCall<R> {
        R run() throws SQLException;
    }

    /**
     * Upper-case underscore names, {@code @Table} honoured.
     */
    private static class Configuration implements EntityManagerConfiguration, NameConverters {

        private final TableNameConverter tables =
                new TableAnnotationTableNameConverter(new UnderscoreTableNameConverter(Case.UPPER));
        private final FieldNameConverter fields = new UnderscoreFieldNameConverter(Case.UPPER);

        @Override
        public boolean useWeakCache() {
            return false;
        }

        @Override
        public NameConverters getNameConverters() {
            return this;
        }

        @Override
        public SchemaConfiguration getSchemaConfiguration() {
            return new DefaultSchemaConfiguration();
        }

        @Override
        public EntityInfoResolverFactory getEntityInfoResolverFactory() {
            return new SimpleEntityInfoResolverFactory();
        }

        @Override
        public TableNameConverter getTableNameConverter() {
            return tables;
        }

        @Override
        public FieldNameConverter getFieldNameConverter() {
            return fields;
        }

        @Override
        public SequenceNameConverter getSequenceNameConverter() {
            return new DefaultSequenceNameConverter();
        }

        @Override
        public TriggerNameConverter getTriggerNameConverter() {
            return new DefaultTriggerNameConverter();
        }

        @Override
        public IndexNameConverter getIndexNameConverter() {
            return new DefaultIndexNameConverter();
        }

        @Override
        public UniqueNameConverter getUniqueNameConverter() {
            return new DefaultUniqueNameConverter();
        }
    }
}
