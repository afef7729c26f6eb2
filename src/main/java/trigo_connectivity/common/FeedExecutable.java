/*
 * Registered with the scheduler as the IMPORT executable. execute finds the job's feed and its
 * data source, fetches the file bytes from the document store or a URL, and writes them to a new
 * timestamped document under the feed's folder. It then hands that path to
 * Aggregation.loadProcess. The document write and the catalog load share one database transaction,
 * so they commit or roll back together. Sources of any other type are refused, since their files
 * are pushed rather than fetched.
 */
package trigo_connectivity.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import austin.context.AustinContext;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.enum_.gen.ExecutableEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgDsoDataSource;
import austin.gendb.GenCtgDsoDataSourceTable;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import trigo_docstore.interfaces.IDoc;
import trigo_scheduler.common.ExecutableCache;
import trigo_scheduler.common.IExecutable;
import trigo_scheduler.common.JobRun;

/**
 * What a feed's job (executable IMPORT) runs: fetches the data source's file (a document store
 * document, or a URL read with the JDK's http/ftp protocol handlers), keeps it in the document
 * store under /feeds/&lt;feed id&gt;/ and loads it into the feed's catalog (Aggregation).
 */
public class FeedExecutable implements IExecutable {

  /** Makes the scheduler run feed jobs with this. */
  public static void register() {
    // One shared instance serves every run; it keeps no fields, so runs do not share state.
    ExecutableCache.register(ExecutableEnum.IMPORT_ENUM, new FeedExecutable());
  }

  public String getDescription() {
    return "Import";
  }

  public void execute(JobRun run) throws Exception {
    AustinContext ctx = run.getContext();
    GenCtgFeeFeed feed = GenCtgFeeFeedTable.getByJobId(ctx, run.getJob().getJobId());
    if (feed == null) {
      throw new AustinException("No feed is run by job " + run.getJob().getJobId());
    }
    GenCtgDsoDataSource source = GenCtgDsoDataSourceTable.getById(ctx, ctx.getCompanyId(), feed.getDataSourceId());
    if (source == null) {
      throw new AustinException("The data source of feed " + feed.getName() + " does not exist");
    }
    // details is the document store path or the URL, depending on the protocol; null becomes "".
    String details = source.getDetails() == null ? "" : source.getDetails();
    byte[] content;
    if (DataSourceTypeEnum.DOC_STORE_ENUM.db.equals(source.getProtocolId())) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ctx.getDocStoreMgr().get(details, true).getContent(out);
      content = out.toByteArray();
    } else if (DataSourceTypeEnum.PULL_FTP_ENUM.db.equals(source.getProtocolId())) {
      // fetch accepts any URL the JDK can open, not only ftp.
      content = fetch(details);
    } else {
      throw new AustinException("Files of data source " + source.getName() + " are not fetched: they are pushed");
    }
    run.log("Fetched " + content.length + " bytes from " + source.getName());
    // The query and fragment are cut before the name is taken, so details ending in items.csv?x=1
    // yields a name ending in _items.csv. The millisecond timestamp keeps successive runs apart.
    String path = "/feeds/" + feed.getFeedId() + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + "_"
        + austin.util.StringUtils.getNameFromPath(details.replaceFirst("[?#].*$", ""));
    ctx.getDBContext().useTransaction();
    try {
      IDoc doc = ctx.getDocStoreMgr().create(path, true);
      doc.setContent(content);
      // loadProcess reads back the document just created and finds the same feed by its job id.
      // Its <br> tags are removed for the plain-text run output.
      String result = Aggregation.loadProcess(ctx, feed.getJobId(), path, "");
      ctx.getDBContext().commit();
      run.getOutput().println(path + ": " + result.replace("<br>", ""));
    } catch (Exception e) {
      // Undoes the document write and any catalog changes, then rethrows so the run is marked as
      // failed.
      ctx.getDBContext().rollback();
      throw e;
    } finally {
      ctx.getDBContext().cleanUp();
    }
  }

  /** The content at the URL (http, https, ftp). */
  static byte[] fetch(String url) throws Exception {
    URLConnection c = new URL(url).openConnection();
    c.setConnectTimeout(10000);
    c.setReadTimeout(30000);
    // The status is checked before reading: 404 / 100 is 4, so it throws. An ftp connection is not
    // an HttpURLConnection and skips this check.
    if (c instanceof java.net.HttpURLConnection && ((java.net.HttpURLConnection) c).getResponseCode() / 100 != 2) {
      throw new AustinException(url + " answered " + ((java.net.HttpURLConnection) c).getResponseCode());
    }
    try (InputStream in = c.getInputStream()) {
      // Reads the whole content into memory.
      return in.readAllBytes();
    }
  }
}
