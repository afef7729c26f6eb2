package austin.gendb;

/** A row of tctg_cmc_categmap_categories: a category a categorization rule maps to. */
public class GenCtgCmcCategmapCategories {
  /**
   * The fields are immutable. The company and detail getters are package-private, for use by the
   * table class in this package.
   */
  private final int companyId;
  private final int detailId;
  private final int categoryId;

  public GenCtgCmcCategmapCategories(int companyId, int detailId, int categoryId) {
    this.companyId = companyId;
    this.detailId = detailId;
    this.categoryId = categoryId;
  }

  int getCompanyId() {
    return companyId;
  }

  int getDetailId() {
    return detailId;
  }

  public int getCategoryId() {
    return categoryId;
  }
}
