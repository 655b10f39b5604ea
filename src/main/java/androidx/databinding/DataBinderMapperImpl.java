package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates by this name. It merges the app module's mapper, which
 * brings in the telematics layouts and the base adapters.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melriro.telematics.app.DataBinderMapperImpl());
  }
}
