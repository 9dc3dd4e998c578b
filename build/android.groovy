// Run by Maven at initialize (gmavenplus). Maven puts no AAR on a class path and has no Android
// resource step, so this does both: each AAR dependency is unpacked and stands on the class path
// as its classes.jar; aapt makes R for the app and for each library whose code reads its own R,
// and the resource package that Robolectric reads through com/android/tools/test_config.properties.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def out = new File(project.build.directory, 'android')
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def jar = new DefaultArtifactHandler('jar')
jar.addedToClasspath = true
def resDirs = [new File(project.basedir, 'src/main/res')]
def packages = []

project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dir = new File(out, "aar/${aar.groupId}/${aar.artifactId}")
    new ZipFile(aar.file).withCloseable { zip ->
        zip.entries().findAll { !it.directory }.each { entry ->
            def file = new File(dir, entry.name)
            file.parentFile.mkdirs()
            file.withOutputStream { it << zip.getInputStream(entry) }
        }
    }
    def res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) resDirs << res
    def name = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    // androidx.cardview.R is the app's own, with fixed ids (src/main/java/androidx/cardview).
    if (name != 'androidx.cardview') packages << name
    aar.file = new File(dir, 'classes.jar')
    aar.artifactHandler = jar
}

def rDir = new File(project.build.directory, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(out, 'resources.ap_')
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', project.properties['framework.res'],
               '-J', rDir.path, '-F', apk.path, '--extra-packages', packages.join(':')]
resDirs.each { command += ['-S', it.path] }
def aapt = command.execute()
aapt.consumeProcessOutput(System.out, System.err)
if (aapt.waitFor() != 0) throw new IllegalStateException('aapt failed: ' + command.join(' '))
project.addCompileSourceRoot(rDir.path)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\n" +
        "android_resource_apk=${apk.path}\n" +
        "android_custom_package=com.talretra\n"
