package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates by this name. The data binding compiler normally
 * generates it; no plugin runs here, so it is written in the generated form: it merges the app's
 * own mapper, com.telmetix.client.DataBinderMapperImpl, whose collectDependencies brings in the
 * libraries' mappers. Layouts are registered there, not here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telmetix.client.DataBinderMapperImpl());
    }
}
