package trigo_envexpimp.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import austin.context.AustinContext;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.error.AustinException;
import austin.util.common.Attributes;
import trigo_docstore.interfaces.IDoc;
import trigo_scheduler.common.ExecutableCache;
import trigo_scheduler.common.IExecutable;
import trigo_scheduler.common.Job;
import trigo_scheduler.common.JobRun;
import trigo_scheduler.common.Schedule;

/**
 * Importing a company environment: the uploaded .zip archive is kept in the document store
 * (ARCHIVE_DIR) and imported by a scheduler job run at once, whose schedule tells its status.
 * The import puts each file of the archive in the company's document store at its path in the
 * archive (the scripts, parameters and other documents of the environment), replacing any
 * document there.
 */
public class EnvImport implements IExecutable {
  static final String ARCHIVE = "archive";
  static final String ARCHIVE_DIR = "/archives/env_import/";

  /** Makes the scheduler run environment import jobs with this. */
  public static void register() {
    ExecutableCache.register(ExecutableEnum.ENVIMPORT_ENUM, new EnvImport());
  }

  /**
   * Keeps the archive (file name, content) and schedules its import now; the schedule, whose job
   * is the import. The caller commits. Refuses what is not a .zip archive.
   */
  public static Schedule schedule(AustinContext ctx, String fileName, byte[] content) throws AustinException {
    // Both the name and the content must say zip; isZip also refuses an archive that holds no
    // entry.
    if (!fileName.toLowerCase().endsWith(".zip") || !isZip(content)) {
      throw new AustinException("The file should be a \"zip\" archive file.");
    }
    // Slashes in the uploaded name become underscores so the archive stays directly under
    // ARCHIVE_DIR, e.g. "a/b.zip" is kept as "/archives/env_import/a_b.zip".
    String path = ARCHIVE_DIR + fileName.replace('/', '_');
    ctx.getDocStoreMgr().create(path, false).setContent(content);
    Attributes a = new Attributes();
    // execute finds the archive again through this attribute.
    a.addToValues(ARCHIVE, path);
    Job job = new Job(ctx, ExecutableEnum.ENVIMPORT_ENUM, "Import environment " + fileName, ctx.getSecurityContext().getUserId(),
        ctx.getCompanyId(), a, 'N');
    Schedule schedule = new Schedule(ctx, -1, "Environment import", ScheduleTypeEnum.IMMEDIATE_ENUM);
    job.addSchedule(schedule);
    job.insertToDb();
    return schedule;
  }

  /** Whether content is a zip archive holding at least one entry. */
  static boolean isZip(byte[] content) {
    try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(content))) {
      return z.getNextEntry() != null;
    } catch (IOException e) {
      return false;
    }
  }

  public String getDescription() {
    return "Environment import";
  }

  public void execute(JobRun run) throws Exception {
    AustinContext ctx = run.getContext();
    String path = run.getAttributes().getValue(ARCHIVE);
    // All documents of one archive are written in one transaction, so a failure on any entry rolls
    // back every document created before it.
    ctx.getDBContext().useTransaction();
    try {
      IDoc archive = ctx.getDocStoreMgr().get(path, false);
      if (archive == null) {
        throw new AustinException("There is no archive " + path);
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      archive.getContent(bytes);
      int n = 0;
      try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null;) {
          // Backslashes turn into slashes before the ".." check, so "a\..\b" is caught as well.
          String name = e.getName().replace('\\', '/');
          if (e.isDirectory()) {
            continue;
          }
          // An entry with a ".." segment is logged and left out, and the import goes on with the
          // next entry.
          if (Arrays.asList(name.split("/")).contains("..")) {
            run.log("Skipped " + name + ": not a path in the document store");
            continue;
          }
          // Entry names become absolute store paths: "scripts/x.js" is stored at "/scripts/x.js".
          String docPath = name.startsWith("/") ? name : "/" + name;
          // readAllBytes reads only up to the end of the current entry.
          ctx.getDocStoreMgr().create(docPath, false).setContent(z.readAllBytes());
          run.getOutput().println("Imported " + docPath);
          n++;
        }
      }
      // n counts stored files only, not directories or skipped entries.
      run.log(n + " documents imported from " + path);
      ctx.getDBContext().commit();
    } catch (Exception e) {
      ctx.getDBContext().rollback();
      throw e;
    } finally {
      ctx.getDBContext().cleanUp();
    }
  }
}
