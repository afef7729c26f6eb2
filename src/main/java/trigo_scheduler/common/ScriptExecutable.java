package trigo_scheduler.common;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.interpreter.engine.Script;

/**
 * Runs a script job: the job's attribute "script" holds the script text ("input", if any, is
 * bound to in). The script's out is the run's output; its err and wrn lines go to the run's log.
 */
class ScriptExecutable implements IExecutable {

  public String getDescription() {
    return "Script";
  }

  public void execute(JobRun run) throws Exception {
    String text = run.getAttributes().getValue("script");
    // Only a missing script is rejected. An empty text is still compiled.
    if (text == null) {
      throw new AustinException("The job has no script");
    }
    AustinContext ctx = run.getContext();
    ArrayList errors = new ArrayList();
    Script script;
    try {
      script = Script.getScript(ctx, new StringReader(text), false, errors);
    } catch (AustinException e) {
      // Compile errors are collected in errors, and are logged before the exception is rethrown.
      for (Object err : errors) {
        run.log("ERROR: " + err);
      }
      throw e;
    }
    run.log("Script compiled");
    HashMap vars = new HashMap();
    vars.put("out", run.getOutput());
    vars.put("err", run.getLogWriter("ERROR: "));
    vars.put("wrn", run.getLogWriter("WARNING: "));
    String input = run.getAttributes().getValue("input");
    // A missing input reads as empty.
    vars.put("in", new BufferedReader(new StringReader(input == null ? "" : input)));
    // The script runs in one transaction. It is committed only if the script returns; on any
    // exception it is rolled back and the exception rethrown, so the run fails.
    ctx.getDBContext().useTransaction();
    try {
      script.run(ctx, "Scheduled job " + run.getJob().getJobId(), vars);
      ctx.getDBContext().commit();
    } catch (Exception e) {
      ctx.getDBContext().rollback();
      throw e;
    } finally {
      ctx.getDBContext().cleanUp();
    }
  }
}
