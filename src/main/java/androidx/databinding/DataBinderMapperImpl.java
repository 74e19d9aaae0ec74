// Stands in for the mapper the data-binding compiler generates; DataBindingUtil instantiates it.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new learn.language.japanese.jlpt.listening.DataBinderMapperImpl());
  }
}
