package valledor.framework.logreport.monitor.report;

/**
 * 放置属性的json关键字标记
 * 
 * 
 */
public @interface JsonKey {

	/**
	 * 获取注解中带的数据
	 * 
	 * @return 值
	 */
	String key();
}
